/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading, as Android's SensorManager gave it. */
public class AccelerationData {
    private final float[] mValues;
    private int mAccuracy;

    public AccelerationData(float[] pValues) {
        mValues = pValues.clone();
    }

    public float getX() {
        return mValues[0];
    }

    public float getY() {
        return mValues[1];
    }

    public void setAccuracy(int pAccuracy) {
        mAccuracy = pAccuracy;
    }
}

/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

public class Engine implements SensorEventListener {
    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private IAccelerationListener mAccelerationListener;
    private Scene mScene;
    private boolean mRunning;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /**
     * Handlers are only kept here and never run; AndEngine calls each registered handler's
     * onUpdate on every engine update.
     */
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean enableAccelerationSensor(Context pContext, IAccelerationListener pListener) {
        SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        mAccelerationListener = pListener;
        return sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerationSensor(Context pContext) {
        ((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        mAccelerationListener = null;
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent pEvent) {
        if (mAccelerationListener != null) {
            mAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
    }
}

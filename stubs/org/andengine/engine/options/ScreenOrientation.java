/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_SENSOR, PORTRAIT_SENSOR
}

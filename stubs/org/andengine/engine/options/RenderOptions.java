/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mDithering;

    public void setDithering(boolean pDithering) {
        mDithering = pDithering;
    }
}

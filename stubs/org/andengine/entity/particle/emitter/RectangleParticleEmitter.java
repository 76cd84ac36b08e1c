/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {
    public final float mCenterX, mCenterY, mWidth, mHeight;

    public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
        mWidth = pWidth;
        mHeight = pHeight;
    }
}

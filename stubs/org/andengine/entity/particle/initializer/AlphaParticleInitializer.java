/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class AlphaParticleInitializer<T extends Entity> implements IParticleInitializer<T> {
    public final float mMinAlpha, mMaxAlpha;

    public AlphaParticleInitializer(float pMinAlpha, float pMaxAlpha) {
        mMinAlpha = pMinAlpha;
        mMaxAlpha = pMaxAlpha;
    }
}

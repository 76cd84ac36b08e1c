/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class ScaleParticleInitializer<T extends Entity> implements IParticleInitializer<T> {
    public final float mMinScale, mMaxScale;

    public ScaleParticleInitializer(float pMinScale, float pMaxScale) {
        mMinScale = pMinScale;
        mMaxScale = pMaxScale;
    }
}

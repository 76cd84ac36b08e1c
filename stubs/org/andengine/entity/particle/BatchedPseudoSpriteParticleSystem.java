/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub only records its emitter, rates, limit, texture, blend function, initializers and
 * modifiers, and ignores the buffer manager; it never spawns particles, unlike AndEngine's, which
 * emits them each update.
 */
public class BatchedPseudoSpriteParticleSystem extends Entity {
    public final RectangleParticleEmitter mParticleEmitter;
    public final float mRateMinimum, mRateMaximum;
    public final int mParticlesMaximum;
    public final ITextureRegion mTextureRegion;
    public final List<IParticleInitializer<Entity>> mParticleInitializers = new ArrayList<>();
    public final List<IParticleModifier<Entity>> mParticleModifiers = new ArrayList<>();
    public int mBlendFunctionSource, mBlendFunctionDestination;

    public BatchedPseudoSpriteParticleSystem(RectangleParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum,
                                             int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        mParticleEmitter = pParticleEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
        mTextureRegion = pTextureRegion;
    }

    public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
        mBlendFunctionSource = pBlendFunctionSource;
        mBlendFunctionDestination = pBlendFunctionDestination;
    }

    public void addParticleInitializer(IParticleInitializer<Entity> pParticleInitializer) {
        mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(IParticleModifier<Entity> pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }
}

/*
 * setParallaxValue stores one offset that all attached entities share, and each onDraw applies it
 * anew. After the colour is drawn, every entity is drawn in the order it was attached, shifted by
 * the offset times its own factors. With a value of 100 and a factor of 0.5 an entity moves 50
 * units, and a factor of 0 keeps it still.
 */
package com.vellalia.lwprandom;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

// A background of one colour that draws its entities shifted by the parallax value times each one's factors.
public class ParallaxBackground2d extends Background {

	final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();
	float mParallaxValueX;
	float mParallaxValueY;

	public ParallaxBackground2d(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void setParallaxValue(float pParallaxValueX, float pParallaxValueY) {
		mParallaxValueX = pParallaxValueX;
		mParallaxValueY = pParallaxValueY;
	}

	public void attachParallaxEntity(ParallaxBackground2dEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		super.onDraw(pGLState, pCamera);
		for (ParallaxBackground2dEntity parallaxEntity : mParallaxEntities) {
			// Saving and restoring the matrix keeps one entity's shift from adding onto the next.
			pGLState.pushModelViewGLMatrix();
			pGLState.translateModelViewGLMatrixf(mParallaxValueX * parallaxEntity.mParallaxFactorX, mParallaxValueY * parallaxEntity.mParallaxFactorY, 0);
			parallaxEntity.mEntity.onDraw(pGLState, pCamera);
			pGLState.popModelViewGLMatrix();
		}
	}

	public static class ParallaxBackground2dEntity {
		final float mParallaxFactorX;
		final float mParallaxFactorY;
		final Entity mEntity;

		public ParallaxBackground2dEntity(float pParallaxFactorX, float pParallaxFactorY, Entity pEntity) {
			mParallaxFactorX = pParallaxFactorX;
			mParallaxFactorY = pParallaxFactorY;
			mEntity = pEntity;
		}
	}
}

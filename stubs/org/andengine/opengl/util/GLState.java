/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.util;

import android.opengl.Matrix;

import java.util.ArrayDeque;

/** Keeps the model-view matrix stack that drawing code pushes, translates and pops. */
public class GLState {
    private final ArrayDeque<float[]> mStack = new ArrayDeque<>();
    private float[] mModelView = new float[16];

    public GLState() {
        Matrix.setIdentityM(mModelView, 0);
    }

    public void pushModelViewGLMatrix() {
        mStack.push(mModelView.clone());
    }

    public void popModelViewGLMatrix() {
        mModelView = mStack.pop();
    }

    public void translateModelViewGLMatrixf(float pX, float pY, float pZ) {
        Matrix.translateM(mModelView, 0, pX, pY, pZ);
    }

    public float[] getModelViewGLMatrix() {
        return mModelView;
    }
}

/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

import java.util.ArrayList;

/**
 * In this stub an entity only stores position, scale, visibility and children, with no parent
 * link, so attaching an already attached entity succeeds, unlike AndEngine, which throws.
 */
public class Entity {
    private final ArrayList<Entity> mChildren = new ArrayList<>();
    private float mX, mY;
    private float mScaleX = 1, mScaleY = 1;
    private boolean mVisible = true;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public void attachChild(Entity pEntity) {
        mChildren.add(pEntity);
    }

    public void detachChildren() {
        mChildren.clear();
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public Entity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleX(float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(float pScaleY) {
        mScaleY = pScaleY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** No renderer here: drawing an entity draws nothing. */
    public void onDraw(GLState pGLState, Camera pCamera) {
    }
}

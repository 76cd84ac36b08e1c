/*
 * Lets a wallpaper service receive each touch event its engine gets.
 */
package com.vellalia.lwprandom;

import android.view.MotionEvent;

public interface IOnTouchListener {
	void onTouchEvent(MotionEvent pSceneTouchEvent);
}

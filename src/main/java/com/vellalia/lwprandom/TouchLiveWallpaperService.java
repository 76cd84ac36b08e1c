/*
 * Gives subclasses an AndEngine GL wallpaper engine that receives touches. The engine passes each
 * touch to the service itself when the service implements IOnTouchListener, before the engine's
 * own handling.
 */
package com.vellalia.lwprandom;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public abstract class TouchLiveWallpaperService extends BaseLiveWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new TouchWallpaperEngine();
	}

	// The wallpaper engine that takes touch events and hands each one to the service.
	public class TouchWallpaperEngine extends BaseWallpaperGLEngine {

		@Override
		public void onCreate(SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			// Touch events are off for a wallpaper engine by default, so without this call
			// onTouchEvent is never called.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			if (TouchLiveWallpaperService.this instanceof IOnTouchListener)
				((IOnTouchListener) TouchLiveWallpaperService.this).onTouchEvent(pEvent);
			super.onTouchEvent(pEvent);
		}
	}
}

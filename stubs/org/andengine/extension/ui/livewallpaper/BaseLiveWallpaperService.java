/* Stand-in for AndEngine's live wallpaper extension (not served here): no renderer; it runs the game's lifecycle. */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;

import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected org.andengine.engine.Engine mEngine;

    /** Options, engine, resources, scene and its population, as the engine does once its surface exists. */
    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = onCreateEngine(onCreateEngineOptions());
        try {
            // Each step runs in turn whether or not the game calls its callback; AndEngine waits
            // for the callback.
            onCreateResources(() -> { });
            onCreateScene(mEngine::setScene);
            onPopulateScene(mEngine.getScene(), () -> { });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    protected boolean enableAccelerationSensor(IAccelerationListener pAccelerationListener) {
        return mEngine.enableAccelerationSensor(this, pAccelerationListener);
    }

    @Override
    public void onResumeGame() {
        mEngine.start();
    }

    @Override
    public void onPauseGame() {
        mEngine.stop();
    }

    @Override
    public Engine onCreateEngine() {
        return new BaseWallpaperGLEngine();
    }

    /** The wallpaper's engine: the game resumes while the wallpaper is visible and pauses while it is hidden. */
    public class BaseWallpaperGLEngine extends Engine {
        @Override
        public void onVisibilityChanged(boolean pVisible) {
            if (pVisible) {
                onResumeGame();
            } else {
                onPauseGame();
            }
        }
    }
}

/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the asset paths placed on it (its sources) and whether it was loaded. */
public class BitmapTextureAtlas implements ITexture {
    private final List<String> mTextureAtlasSources = new ArrayList<>();
    private final int mWidth, mHeight;
    private final TextureOptions mTextureOptions;
    private boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureOptions = pTextureOptions;
    }

    public void addTextureAtlasSource(String pAssetPath) {
        mTextureAtlasSources.add(pAssetPath);
    }

    public List<String> getTextureAtlasSources() {
        return mTextureAtlasSources;
    }

    public void clearTextureAtlasSources() {
        mTextureAtlasSources.clear();
    }

    /**
     * This only sets a flag; AndEngine's load hands the texture to its TextureManager.
     */
    public void load() {
        mLoaded = true;
    }
}

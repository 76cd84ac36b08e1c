/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture mTexture;
    private final float mTextureX, mTextureY;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }
}

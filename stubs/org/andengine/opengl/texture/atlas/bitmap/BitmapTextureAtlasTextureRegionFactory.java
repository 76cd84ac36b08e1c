/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {

    /** Opens the asset (a missing one fails) and places it on the atlas at the given position. */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        // No asset base path is prepended, unlike AndEngine.
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            pAtlas.addTextureAtlasSource(pAssetPath);
            return new TextureRegion(pAtlas, pTextureX, pTextureY);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
        }
    }
}

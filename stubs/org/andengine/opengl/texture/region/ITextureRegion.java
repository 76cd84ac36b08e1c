/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    ITexture getTexture();
}

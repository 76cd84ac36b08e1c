/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
}

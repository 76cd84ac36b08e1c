/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;

public class Scene extends Entity {
    private IBackground mBackground;
    private boolean mBackgroundEnabled;

    public void setBackground(IBackground pBackground) {
        mBackground = pBackground;
    }

    public IBackground getBackground() {
        return mBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }
}

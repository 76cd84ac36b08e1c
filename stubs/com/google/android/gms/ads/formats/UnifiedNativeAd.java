/* Stand-in for Google Mobile Ads' native ad (not served here): the fields the app shows. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {
    private final String headline, body, store, callToAction;
    private final Image icon;

    /**
     * Built here from plain values; in Google Mobile Ads, UnifiedNativeAd is abstract and comes
     * only from its ad loader.
     */
    public UnifiedNativeAd(String headline, String body, String store, String callToAction, Drawable icon) {
        this.headline = headline;
        this.body = body;
        this.store = store;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getStore() {
        return store;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}

/* Stand-in for the ad service (AdMob and its helper; not rebuilt here): no network, nothing is shown.
 * It serves only the native ads put in its list, and notes every ad it is asked for in `asked`. */
package com.start;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {
    public static final int LOAD_ALL = 0;
    public static final int ACTION_AD_ONLY = 1;

    public interface AdsListener {
        void nativeLoaded();

        void nativeFailed();
    }

    public interface RewardListener {
        void onRewardCompleted();
    }

    private static AdHelper instance;

    private final Activity activity;
    private final ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public final List<String> asked = new ArrayList<>();

    private AdHelper(Activity activity) {
        this.activity = activity;
    }

    /** The helper of this activity: a new activity gets a new helper. */
    public static AdHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AdHelper(activity);
        }
        return instance;
    }

    public ArrayList<UnifiedNativeAd> getAdMobNativeAds() {
        return nativeAds;
    }

    /** Reports the native ads in the list as loaded, or a failure when there are none. */
    public void initializeAdMobNative(Activity activity, int count) {
        asked.add("native");
        if (activity instanceof AdsListener) {
            if (nativeAds.isEmpty()) {
                ((AdsListener) activity).nativeFailed();
            } else {
                ((AdsListener) activity).nativeLoaded();
            }
        }
    }

    public void addAdMobBanner(RelativeLayout holder) {
        asked.add("banner");
    }

    public void initAdMobRewardedVideo() {
        asked.add("rewardedLoad");
    }

    /** A rewarded video never completes here: RewardListener.onRewardCompleted is not called. */
    public void showRewardedVideo() {
        asked.add("rewarded");
    }

    public void showInterstitalForActionName(String actionName) {
        asked.add("interstitial:" + actionName);
    }

    /** Closes the activity, as the closed exit ad would. */
    public void showAppExitInterstitial() {
        asked.add("exit");
        activity.finish();
    }

    public void onReload(int what) {
    }

    public void onStop() {
    }
}

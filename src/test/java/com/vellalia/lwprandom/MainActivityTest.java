/*
 * Robolectric tests of MainActivity, each opening a fresh activity with setup, which takes it
 * through create, start and resume. Buttons are pressed with touch events, and outside apps are
 * mimicked by registering which one answers a view uri. Started activities are read back from the
 * shadows. The preferences file carries state between several opens within one test, which is how
 * the launch tests see their effect; AdHelper's asked records which ads were requested.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.start.AdHelper;
import com.start.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    MainActivity main;

    MainActivity open() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sends a touch down and up through dispatchTouchEvent, as a finger would, instead of calling
     * performClick.
     */
    void tap(int id) {
        View button = main.findViewById(id);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Makes an app on this device answer the uri. */
    void answer(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "answering.app";
        info.activityInfo.name = "Answer";
        // Registered for an exact ACTION_VIEW intent on this uri, so only that uri resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    String nextStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // null when nothing was started, as when no app answers.
        return next == null ? null : next.getDataString();
    }

    @Test
    public void firstLaunchSetsUpOnceAndAnUpdateSetsUpAgain() throws Exception {
        main = StartTest.launch();
        // The first launch clears PrviPut and stores 5 unlocked, 10 backgrounds and the current
        // version code.
        assertFalse(prefs.getBoolean("PrviPut", true));
        assertEquals(5, prefs.getInt("Unlocked", 0));
        assertEquals(10, prefs.getInt("BgNumber", 0));
        assertEquals(BuildConfig.VERSION_CODE, prefs.getInt("versionCode", 0));
        assertTrue(UIApplication.SET);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first launch also schedules the alarm.
        assertEquals("SnowParis", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
        // Cleared so the following opens show whether they schedule a new one.
        alarms.getScheduledAlarms().clear();

        open();
        // A second open with the same version code sets nothing up and schedules no alarm.
        assertFalse(UIApplication.SET);
        assertNull(alarms.peekNextScheduledAlarm());

        // An older stored version code counts as an update: the alarm is scheduled again while the
        // unlocked count of 7 is kept.
        prefs.edit().putInt("versionCode", 21).putInt("Unlocked", 7).commit();
        open();
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(7, prefs.getInt("Unlocked", 0));
        assertEquals(BuildConfig.VERSION_CODE, prefs.getInt("versionCode", 0));
    }

    @Test
    public void setWallpaperOpensThePreviewAndAnAcceptedOneAsksForTheAd() {
        open();
        // With checks on and nothing answering the live wallpaper preview, the tap ends in the
        // loading_lwp_error toast.
        shadowOf(app).checkActivities(true);
        tap(R.id.btnSetLWP);
        assertEquals(app.getString(R.string.loading_lwp_error), ShadowToast.getTextOfLatestToast());

        // With checks off any intent can start, so the preview request is recorded.
        shadowOf(app).checkActivities(false);
        tap(R.id.btnSetLWP);
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, WallpaperActivity.class), preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // A cancelled preview asks for no ad; only RESULT_OK asks for the interstitial.
        shadowOf(main).receiveResult(preview, Activity.RESULT_CANCELED, null);
        assertFalse(AdHelper.getInstance(main).asked.contains("interstitial:onSetLWP"));
        shadowOf(main).receiveResult(preview, Activity.RESULT_OK, null);
        assertTrue(AdHelper.getInstance(main).asked.contains("interstitial:onSetLWP"));
    }

    @Test
    public void rateOpensTheMarketElseTheWebPage() {
        String market = "market://details?id=com.vellalia.weedlivewallpaper";
        String web = "http://play.google.com/store/apps/details?id=com.vellalia.weedlivewallpaper";
        open();
        shadowOf(app).checkActivities(true);
        // Only the web page answers here, so it is opened; rateCounter is then 100.
        answer(web);
        tap(R.id.btnRate);
        assertEquals(web, nextStarted());
        assertEquals(100, prefs.getInt("rateCounter", 0));

        // Once the market answers too, it is chosen first.
        answer(market);
        tap(R.id.btnRate);
        assertEquals(market, nextStarted());
    }

    @Test
    public void moreWallpapersSearchesTheMarketElseTheWebElseSaysSo() {
        open();
        shadowOf(app).checkActivities(true);
        // Nothing answers either address, so no activity starts and the gp_error toast shows.
        tap(R.id.btnMoreLWP);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());

        answer("http://play.google.com/store/search?q=pub:Vellalia");
        tap(R.id.btnMoreLWP);
        assertEquals("http://play.google.com/store/search?q=pub:Vellalia", nextStarted());

        // With both addresses answering, the market search wins.
        answer("market://search?q=pub:Vellalia");
        tap(R.id.btnMoreLWP);
        assertEquals("market://search?q=pub:Vellalia", nextStarted());
    }

    @Test
    public void shareOffersTheStoreLinkAndRestsTheButtonForASecond() {
        open();
        tap(R.id.btnShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.vellalia.weedlivewallpaper", share.getStringExtra(Intent.EXTRA_TEXT));
        // Disabled at once after sharing and enabled again after 1000 ms of main looper time.
        assertFalse(main.findViewById(R.id.btnShare).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(main.findViewById(R.id.btnShare).isEnabled());
    }

    @Test
    public void rateDialogShowsOnTheSecondAndFourthLaunchWithANetwork() {
        // Launches one to five; the dialog shows only on the second and the fourth.
        boolean[] expected = {false, true, false, true, false};
        for (boolean shown : expected) {
            ShadowAlertDialog.reset();
            open();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(shown, dialog != null && dialog.isShowing());
        }
        // Without an active network no dialog shows and the stored counter stays at 1.
        prefs.edit().putInt("rateCounter", 1).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, prefs.getInt("rateCounter", 0));
    }

    @Test
    public void nativeAdsShowInTheCarouselThatMovesOnUntilTouched() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The ads are added before setup so the activity finds them when it is created.
        for (int i = 0; i < 3; i++)
            AdHelper.getInstance(controller.get()).getAdMobNativeAds().add(new UnifiedNativeAd("Ad " + i, "Body " + i, "Google Play", "Install", new ColorDrawable()));
        main = controller.setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.nativeProgress).getVisibility());
        assertTrue(AdHelper.getInstance(main).asked.contains("banner"));

        LoopRecyclerViewPager pager = main.findViewById(R.id.native_view);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // View type 0 bound at position 1 shows the second ad's fields.
        RecyclerView.ViewHolder holder = pager.getAdapter().createViewHolder(pager, 0);
        pager.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Ad 1", ((TextView) holder.itemView.findViewById(R.id.adTitle)).getText().toString());
        assertEquals("Body 1", ((TextView) holder.itemView.findViewById(R.id.adBody)).getText().toString());
        assertEquals("Google Play", ((TextView) holder.itemView.findViewById(R.id.adSocial)).getText().toString());
        assertEquals("Install", ((TextView) holder.itemView.findViewById(R.id.adButton)).getText().toString());
        assertNotNull(((ImageView) holder.itemView.findViewById(R.id.adIcon)).getDrawable());

        int scrollTime = main.getResources().getInteger(R.integer.nativeScrollTime);
        // Each scroll interval moves one page, and after the third ad the carousel wraps to the
        // first.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(scrollTime));
            assertEquals(expected, pager.getCurrentPosition());
        }
        // A touch stops the advance, so two more intervals leave the carousel on the first page.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(scrollTime * 2));
        assertEquals(0, pager.getCurrentPosition());
    }

    @Test
    public void withoutNativeAdsTheProgressHidesAndTheBannerIsAskedFor() {
        open();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.nativeProgress).getVisibility());
        // No ads means the carousel gets no adapter, while the banner is still requested.
        assertNull(((LoopRecyclerViewPager) main.findViewById(R.id.native_view)).getAdapter());
        assertTrue(AdHelper.getInstance(main).asked.contains("banner"));
    }

    @Test
    public void privacyPolicyAsksForConsentAndAnAnswerRestartsTheApp() {
        open();
        main.findViewById(R.id.privacyPolicyTextView).performClick();
        // Answering the consent dialog, here with the negative button, finishes the activity and
        // starts StartActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the answer posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForTheExitAdAndCloses() {
        open();
        // Pressing back requests the "exit" ad and finishes the activity.
        main.onBackPressed();
        assertTrue(AdHelper.getInstance(main).asked.contains("exit"));
        assertTrue(main.isFinishing());
    }
}

/*
 * Runs the app's main screen. onCreate picks the screen orientation from the physical display size
 * and does first-launch and update bookkeeping in shared preferences: it starts the notification
 * alarm and seeds "Unlocked", "BgNumber" and "versionCode". It then builds a full-screen layout
 * and asks AdHelper for native ads. AdHelper answers through nativeLoaded or nativeFailed. Both
 * switch to the UI thread; the first builds an auto-scrolling native ad carousel, the second only
 * hides the spinner, and both add the banner. Four buttons react to raw touch events, and a
 * "rateCounter" preference, shared by the rate dialog and the rate button, limits how often the
 * rating prompt appears.
 */
package com.vellalia.lwprandom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaTor.NativeAdsAdapter;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.start.AdHelper;
import com.start.ConsentAds;
import com.start.StartActivity;

public class MainActivity extends Activity
        implements View.OnTouchListener, AdHelper.AdsListener, ConsentAds.ConsentListener {

    /**
     * Request code that onActivityResult matches to recognise the return from the live wallpaper
     * preview.
     */
    int WALLPAPER_SET = 254;
    SharedPreferences prefs;
    public boolean prviPut;
    SharedPreferences.Editor editor;
    /**
     * Set by onBackPressed and cleared in onCreate; while it is set, loadAds skips the rating
     * prompt.
     */
    boolean backPressed = false;

    /**
     * orientation is set in onCreate to 0 for a display taller than wide and 1 otherwise.
     */
    int rateCounter, orientation;
    Intent intent;

    NetworkInfo netInfo;
    TextView privacyPolicyTextView;
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, and true only when one exists and reports
        // itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }

    // ---------- Rate the App --------------
    void displayRateDialog() {
        // Opening the store writes 100 to "rateCounter", above the limit of 3 checked in loadAds,
        // so the prompt never appears again. If neither store link can be opened it writes 1, so
        // the next launch reads 1 and prompts again.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.rta_dialog_title);
        dialogBuilder.setMessage(R.string.rta_dialog_message);
        dialogBuilder.setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market: URI needs a store app; without one ActivityNotFoundException
                    // falls through to the web address.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    editor.putInt("rateCounter", 100);
                    editor.commit();
                } catch (ActivityNotFoundException e) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                        editor.putInt("rateCounter", 100);
                        editor.commit();
                    } catch (Exception e1) {
                        Toast.makeText(getApplicationContext(), getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                        editor.putInt("rateCounter", 1);
                        editor.commit();
                    }
                }
            }
        });
        dialogBuilder.setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling writes nothing, so the counter keeps the value loadAds already stored
                // after showing the dialog.
                dialog.cancel();
            }
        });
        dialogBuilder.create().show();
    }

    public void loadAds() {
        // nativeNo sets how many native ads to request; the result arrives later through
        // nativeLoaded or nativeFailed.
        AdHelper.getInstance(this).initializeAdMobNative(this, getResources().getInteger(R.integer.nativeNo));
        // --------------------- RATE THE APP START -------------------
        // Rate the app only if internet is available and if user has not exited the app
        if (!backPressed && isNetworkAvailable(this)) {
            // Worked sequence over qualifying launches: 0 shows nothing and stores 1, 1 shows the
            // dialog and stores 2, 2 stores 3, 3 shows the dialog and stores 4. From 4, or 100
            // after rating, the block is skipped. Launches without a network or after back was
            // pressed do not count.
            rateCounter = prefs.getInt("rateCounter", 0);
            if (rateCounter <= 3) {
                // The dialog is not shown while the activity is finishing, because its window
                // would already be going away.
                if ((rateCounter == 1 || rateCounter == 3) && !isFinishing()) {
                    displayRateDialog();

                }
                // editor is reassigned here, and the dialog's buttons later write through this
                // same editor.
                editor = prefs.edit();
                rateCounter++;
                editor.putInt("rateCounter", rateCounter);
                editor.commit();
            }
        }
        // --------------------- RATE THE APP END -------------------
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backPressed = false;

        // Diagonal in inches is the pixel diagonal divided by densityDpi. For 1080x1920 at 480
        // dpi, sqrt(1080² + 1920²) ≈ 2203, and 2203 / 480 ≈ 4.59, so that screen is locked to
        // portrait.
        DisplayMetrics metrics = getBaseContext().getResources()
                .getDisplayMetrics();
        // Devices with a diagonal under 6 inches are locked to portrait
        double diagonalSize = Math.sqrt((metrics.widthPixels * metrics.widthPixels)
                + (metrics.heightPixels * metrics.heightPixels))
                / metrics.densityDpi;

        if (diagonalSize < 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        if (metrics.widthPixels < metrics.heightPixels) {
            orientation = 0;
        } else {
            orientation = 1;
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Snapshot taken at creation; it is null when no network is active.
        netInfo = cm.getActiveNetworkInfo();

        prefs = getSharedPreferences(
                UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Same default as AlarmReceiver, so a missing key means no notification has fired yet.
        int brojac = prefs.getInt("Brojac", (UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS));

        prviPut = prefs.getBoolean("PrviPut", true);
        // The static flag receives the first-run value before it is cleared below, so other code
        // can still see that this launch is the first.
        UIApplication.SET = prviPut;

        //ako je prvi put ili je novo azuriranje i ako je ima neka neotkljucana pozadina
        if (prviPut || (prefs.getInt("versionCode", 1) < BuildConfig.VERSION_CODE && brojac <= (UIApplication.TOTAL_NUM_OF_BGDS - 1))) {
            AlarmService aService = new AlarmService(this);
            aService.startAlarm();

            if (prviPut) {
                // Seeded only on the first launch, so an update keeps whatever "Unlocked" value is
                // already stored.
                editor.putInt("Unlocked", (UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS));
            }
            prviPut = false;
            editor.putInt("BgNumber", UIApplication.TOTAL_NUM_OF_BGDS);
            editor.putInt("versionCode", BuildConfig.VERSION_CODE);
            editor.putBoolean("PrviPut", false);
            // apply writes to disk asynchronously, but the values are visible in prefs at once.
            editor.apply();
        }

        // requestWindowFeature must come before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The views are looked up before ads are requested, because the ad callbacks use
        // BannerLayout and the native view.
        initializeViews();
        loadAds();

        txtAppTitle = (TextView) findViewById(R.id.txtAppTitle);
        txtAppTitle.setText(getString(R.string.main_title).toUpperCase());
        txtLWPSufix = (TextView) findViewById(R.id.txtLWPSufix);
        // If there is a second line, put the suffix there, otherwise append it to the title.
        if (txtLWPSufix != null) {
            txtLWPSufix.setText(getString(R.string.lwp_sufix).toUpperCase());
        } else {
            txtAppTitle.setText(getString(R.string.main_title).toUpperCase() + " " + getString(R.string.lwp_sufix).toUpperCase());
        }
        adjustPrivacyPolicyText();
    }

    // ------------------------ UI STUFF -----------------------------------------

    RelativeLayout BannerLayout, nativeAdLayout;
    RelativeLayout btnShare, btnRate, btnMoreLWP, btnSetLWP;
    TextView txtAppTitle, txtLWPSufix;


    /**
     * The four buttons use touch listeners rather than click listeners, so onTouch can swap in a
     * pressed background on ACTION_DOWN.
     */
    public void initializeViews() {
        BannerLayout = (RelativeLayout) findViewById(R.id.rlAdViewHolder);
        btnShare = (RelativeLayout) findViewById(R.id.btnShare);
        btnRate = (RelativeLayout) findViewById(R.id.btnRate);
        btnMoreLWP = (RelativeLayout) findViewById(R.id.btnMoreLWP);
        btnSetLWP = (RelativeLayout) findViewById(R.id.btnSetLWP);
        btnShare.setOnTouchListener(this);
        btnRate.setOnTouchListener(this);
        btnMoreLWP.setOnTouchListener(this);
        btnSetLWP.setOnTouchListener(this);

        nativeAdLayout = (RelativeLayout) findViewById(R.id.nativeAdLayout);
    }

    // --------------------------- Go to LWP preview ---------------------------------------------------

    void goToLWPPreview() {
        // From API 16 the preview can open directly on this app's wallpaper component. Older
        // systems get the generic chooser plus a toast telling the user what to pick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getApplicationContext(), WallpaperActivity.class));
            try {
                // startActivityForResult lets onActivityResult show an interstitial once the
                // wallpaper has been set.
                startActivityForResult(intent, WALLPAPER_SET);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.loading_lwp_error), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.message1) + "'" + getString(R.string.app_name) + "'" + getString(R.string.message2), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), getString(R.string.loading_lwp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WALLPAPER_SET) {
            // Only an accepted preview triggers the interstitial; backing out of it does not.
            if (resultCode == RESULT_OK) {
                AdHelper.getInstance(this).showInterstitalForActionName("onSetLWP");
            }
        }
    }

    // ------------- A D S   R E S U M E  ----------------

    @Override
    public void onResume() {
        super.onResume();
        // Ads are reloaded on every resume, including returns from the store, share and wallpaper
        // screens.
        AdHelper.getInstance(this).onReload(AdHelper.LOAD_ALL);
    }

    @Override
    public void onStop() {
        AdHelper.getInstance(this).onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The activity is not finished here; pressing back only sets the flag and calls the exit
        // interstitial.
        backPressed = true;
        AdHelper.getInstance(this).showAppExitInterstitial();
    }

    // ------------- B U T T O N   S T U F F  ----------------

    LoopRecyclerViewPager mRecyclerView;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the gesture coming to this view so ACTION_UP
        // arrives; every other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.btnMoreLWP:
                        btnMoreLWP.setBackgroundResource(R.drawable.btntap);
                        break;
                    case R.id.btnRate:
                        btnRate.setBackgroundResource(R.drawable.btntap);
                        break;
                    case R.id.btnSetLWP:
                        btnSetLWP.setBackgroundResource(R.drawable.btntap);
                        break;
                    case R.id.btnShare:
                        btnShare.setBackgroundResource(R.drawable.btntap);
                        break;
                }
                return true;
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.btnMoreLWP:
                        btnMoreLWP.setBackgroundResource(R.drawable.btn);

                        Intent moreLWPsIntent = new Intent(Intent.ACTION_VIEW);
                        // Searches the store by publisher name, then falls back to the web search
                        // address if no store app handles the market: URI.
                        moreLWPsIntent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.moreLWPsChannelName)));
                        try {
                            startActivity(moreLWPsIntent);
                        } catch (Exception e) {
                            try {
                                moreLWPsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.moreLWPsChannelName)));
                                startActivity(moreLWPsIntent);
                            } catch (Exception ee) {
                                Toast.makeText(getApplicationContext(), getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.btnRate:
                        btnRate.setBackgroundResource(R.drawable.btn);
                        // -------------------- DIRECT RATE ------------------------
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            editor.putInt("rateCounter", 100);
                            editor.commit();
                        } catch (ActivityNotFoundException e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                editor.putInt("rateCounter", 100);
                                editor.commit();
                            } catch (Exception e1) {
                                editor.putInt("rateCounter", 1);
                                editor.commit();
                            }
                        }
                        // ------------------- DIRECT RATE ---------------------------
                        break;
                    case R.id.btnSetLWP:
                        btnSetLWP.setBackgroundResource(R.drawable.btn);
                        goToLWPPreview();
                        break;
                    case R.id.btnShare:
                        btnShare.setBackgroundResource(R.drawable.btn);
                        // disable button for the moment
                        btnShare.setEnabled(false);

                        // re enable after x milliseconds
                        btnShare.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnShare.setEnabled(true);
                            }
                        }, 1000);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());

                        try {
                            startActivity(Intent.createChooser(shareIntent, null));
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), getString(R.string.share_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return true;
            default:
                return false;
        }
    }

    // -------------- NATIVE ADS STUFF ------------------

    Handler animateLoopHandler;
    Runnable animateCallback;

    private void nativeAdsSetup() {
        mRecyclerView = (LoopRecyclerViewPager) findViewById(R.id.native_view);
        // Hidden until it is configured; the configuring branch makes it visible again and hides
        // the progress spinner.
        mRecyclerView.setVisibility(View.INVISIBLE);

        // Only the first call configures layout, snapping and touch handling; later calls only
        // install a fresh adapter over the current ad list.
        if (mRecyclerView != null && mRecyclerView.getAdapter() == null) {
            LinearLayoutManager mLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            // adjust these parameters
            mRecyclerView.setTriggerOffset(0.1f);
            mRecyclerView.setFlingFactor(0.10f);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, AdHelper.getInstance(this).getAdMobNativeAds()));
            mRecyclerView.setSinglePageFling(false);
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the carousel stops auto-scrolling by removing the pending
                    // callback and clearing the handler; returning false still lets the pager
                    // handle the touch.
                    if (animateLoopHandler != null) {
                        animateLoopHandler.removeCallbacks(animateCallback);
                    }
                    animateLoopHandler = null;
                    return false;
                }
            });
            mRecyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setAdapter(new NativeAdsAdapter(this, AdHelper.getInstance(this).getAdMobNativeAds()));
        }
        // Called on every setup, but animateNative only starts a loop when none is running.
        animateNative(getResources().getInteger(R.integer.nativeScrollTime));
    }

    public void animateNative(final long scrollItemTimeInMillisec) {

        // The null handler is the "no loop running" marker, so repeated calls never start a second
        // loop.
        if (animateLoopHandler == null) {
            animateCallback = new Runnable() {
                @Override
                public void run() {
                    // The modulo wraps the carousel: with 3 ads at position 2, the next target is
                    // (2 + 1) % 3 = 0.
                    mRecyclerView.smoothScrollToPosition((mRecyclerView.getCurrentPosition() + 1) % mRecyclerView.getAdapter().getItemCount());
                    // The runnable reposts itself, so scrolling continues until the touch listener
                    // removes it.
                    animateLoopHandler.postDelayed(this, scrollItemTimeInMillisec);
                }
            };
            animateLoopHandler = new Handler();
            animateLoopHandler.postDelayed(animateCallback, scrollItemTimeInMillisec);
        }
    }

    @Override
    public void nativeLoaded() {
        // View changes from the ad callback are moved onto the UI thread through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAdsSetup();

                AdHelper.getInstance(MainActivity.this).addAdMobBanner(BannerLayout);
            }
        });
    }

    @Override
    public void nativeFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the spinner is hidden and the carousel stays invisible; the banner is
                // still added.
                findViewById(R.id.nativeProgress).setVisibility(View.INVISIBLE);
                AdHelper.getInstance(MainActivity.this).addAdMobBanner(BannerLayout);
            }
        });
    }

    private void adjustPrivacyPolicyText() {
        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        // OR-ing the underline flag keeps the paint flags the view already had.
        privacyPolicyTextView.setPaintFlags(privacyPolicyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConsentAds(MainActivity.this).showMyConsentDialog(true);
            }
        });
    }

    @Override
    public void consentUpdated() {
        // After consent changes, the activity closes and StartActivity is started with a fade, so
        // the app starts over from StartActivity.
        finish();
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


}

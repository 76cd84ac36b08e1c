/*
 * Preference screen for the wallpaper that also shows ads, offers rewarded videos and fills a list
 * of other apps from a download. onCreate opens the shared preference file and listens to it, sets
 * up ads and loads the background bitmaps if needed. It then picks one of three preference XML
 * files from a resource flag and, if a resource says so, starts a background download whose result
 * fills the list. Changing a setting other than the background asks AdHelper for an interstitial.
 * A finished rewarded video raises the stored counter "Brojac", selects the matching background
 * and closes the screen.
 */
package com.vellalia.lwprandom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vallaTor.BackgroundSelection;
import com.latestapp.util.LatestAppListAdapter;
import com.latestapp.util.LatestAppsParser;
import com.start.AdHelper;

import java.io.IOException;
import java.net.MalformedURLException;

public class WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, AdHelper.RewardListener {

    ListPreference type, speed, density, direction;
    LatestAppListAdapter lala;
    LatestAppsParser lap;
    ListView latestAppList;
    int lwp_directions_mode;
    /**
     * Holds the live instance; onDestroy clears it only if it still points to this one, so a newer
     * instance's entry is not wiped.
     */
    public static Activity Settings;
    String errorMessage = "";
    /**
     * Read from "Brojac", defaulting to total backgrounds minus notifications, e.g. 10 - 5 = 5;
     * onRewardCompleted raises it by one, up to the total.
     */
    int brojac;

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lwp_directions_mode = 0;
        setContentView(R.layout.settings);
        prefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        prefs.registerOnSharedPreferenceChangeListener(this);

        AdHelper.getInstance(this).addAdMobBanner((RelativeLayout) findViewById(R.id.rlAdViewHolder));
        AdHelper.getInstance(this).initAdMobRewardedVideo();

        Settings = WallpaperSettings.this;

        // The test here is strictly below 6, so a 6-inch screen is not locked to portrait.
        if (UIApplication.screenInches < 6) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        brojac = prefs.getInt("Brojac", UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS);
        // Bitmaps are reloaded when none exist yet or when the counter points past the loaded
        // array.
        if (BackgroundSelection.sBgBmp == null || brojac > BackgroundSelection.sBgBmp.length)
            BackgroundSelection.loadBgBitmaps(this);

        // Points the preference UI at the same file the listener watches, so edits made on this
        // screen reach onSharedPreferenceChanged.
        getPreferenceManager().setSharedPreferencesName(UIApplication.SHARED_PREFS_NAME);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Integer.valueOf throws on a non-numeric resource; a value other than 0, 1 or 2 adds no
        // preference XML, and findPreference then returns null for all four fields.
        lwp_directions_mode = Integer.valueOf(getString(R.string.lwp_directions_mode));

        switch (lwp_directions_mode) {
            case 0:
                addPreferencesFromResource(R.xml.wp_settings_random);
                break;
            case 1:
                addPreferencesFromResource(R.xml.wp_settings_rest);
                break;
            case 2:
                addPreferencesFromResource(R.xml.wp_settings_all);
                break;
        }

        type = (ListPreference) findPreference("optionParticleType");
        speed = (ListPreference) findPreference("optionParticleSpeed");
        density = (ListPreference) findPreference("optionParticleDensity");
        direction = (ListPreference) findPreference("optionParticleDirection");

        latestAppList = (ListView) findViewById(R.id.latestAppList);

        // parsiranje latest xml-a
        if (getString(R.string.parseXML).equalsIgnoreCase("YES"))
            new DownloadLatestApps().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdHelper.getInstance(this).onReload(AdHelper.ACTION_AD_ONLY);

        // onStop unregisters the listener, so it is registered again here; changes made while the
        // screen is stopped trigger no interstitial.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Settings == this) Settings = null;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Background changes never trigger the interstitial, and neither does any change while
        // UIApplication.SET is true.
        if (!key.equalsIgnoreCase("optionBackground") && !UIApplication.SET)
            AdHelper.getInstance(this).showInterstitalForActionName("onChangeSettings");

    }

    public void onBackPressed() {
        SharedPreferences prefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        @SuppressWarnings("deprecation")
        SharedPreferences.Editor edit = getPreferenceManager().getSharedPreferences().edit();
        edit.apply();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {

        AdHelper.getInstance(this).onStop();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        super.onStop();
    }

    /**
     * Parses the app list off the UI thread; doInBackground returns 1 on success and -1 on
     * failure, leaving the text in errorMessage for onPostExecute to log.
     */
    class DownloadLatestApps extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... integers) {
            lap = new LatestAppsParser(getApplicationContext(), Integer.valueOf(getString(R.string.latestAppRefreshPeriodInDays)), null);
            try {
                lap.parseXML(getApplicationContext());
            } catch (Exception e) {
                // Uses the exception's own message first, and the type name only when that message
                // is null.
                if (e.getMessage() != null)
                    errorMessage = e.getMessage();
                else if (e instanceof NullPointerException)
                    errorMessage = "NullPointerException";
                else if (e instanceof IOException)
                    errorMessage = "IOException";
                else if (e instanceof MalformedURLException)
                    errorMessage = "MalformedURLException";
                else
                    errorMessage = "Exception";

                return -1;
            }
            return 1;
        }

        protected void onPostExecute(Integer status) {
            if (status == 1) {

                if (lap == null || lap.appTitles == null) {
                    Log.e(UIApplication.LOG_TAG, "Titles list null");
                    return;
                }

                try {
                    lala = new LatestAppListAdapter(getApplicationContext(), lap.appTitles, lap.appIconLinks, lap.appMarketLinks);
                    latestAppList.setAdapter(lala);

                    // Item clicks are wired only when there are market links and at least one icon
                    // link.
                    if (latestAppList != null && lap != null && lap.appMarketLinks != null && lap.appIconLinks.size() > 0) {
                        latestAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                                // Positions match the order of the lists given to the adapter; a
                                // null link makes the click do nothing.
                                if (lap.appMarketLinks.get(position) != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(lap.appMarketLinks.get(position)));

                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // Raised when no installed app can open the URI; the user
                                        // gets a toast instead of a crash.
                                        Toast.makeText(getApplicationContext(), getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                                        Log.e(UIApplication.LOG_TAG, getString(R.string.gp_error));
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        errorMessage = e.getMessage();
                    else if (e instanceof NullPointerException)
                        errorMessage = "NullPointerException";
                    else if (e instanceof IOException)
                        errorMessage = "IOException";
                    else if (e instanceof MalformedURLException)
                        errorMessage = "MalformedURLException";
                    else
                        errorMessage = "Exception";

                    Log.e(UIApplication.LOG_TAG, errorMessage);
                }
            } else {
                Log.e(UIApplication.LOG_TAG, errorMessage);
            }
        }

    }

    @Override
    public void onRewardCompleted() {
        // Example: with 10 backgrounds, a counter of 9 becomes 10 and selects "bg10"; at 10
        // nothing is written, but the screen still closes.
        if (brojac < UIApplication.TOTAL_NUM_OF_BGDS) {
            brojac++;
            editor.putInt("Brojac", brojac);
            editor.putString("optionBackground", "bg" + brojac);
            editor.apply();
        }
        finish();
    }
}

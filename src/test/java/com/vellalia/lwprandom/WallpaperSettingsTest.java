/*
 * Opens WallpaperSettings in Robolectric and checks two things: what it writes to UIApplication's
 * preference file, and which ads it asks AdHelper for, read from that helper's asked list. open()
 * keeps the screen in a field that asked() and backgrounds() use, so it must run before them.
 * Static state such as UIApplication.SET and BackgroundSelection.sBgBmp outlives a test, so each
 * test that depends on it sets it itself.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.widget.ListView;

import com.start.AdHelper;
import com.vallaTor.BackgroundSelection;

import java.util.Arrays;
import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// WallpaperSettings opened as the wallpaper picker opens it.
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    WallpaperSettings settings;

    WallpaperSettings open() {
        return settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    List<String> asked() {
        // getInstance hands back the helper made for this activity, so these are the requests the
        // open screen made.
        return AdHelper.getInstance(settings).asked;
    }

    /** Opens the background preference's dialog, as a tap on it does. */
    AlertDialog backgrounds() {
        ListView list = settings.getListView();
        // Row 0 of the preference list is the background preference; clicking it shows its dialog,
        // which getLatestAlertDialog then returns.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void openShowsTheChosenModesPreferencesAndLoadsTheUnlockedBackgrounds() {
        // Cleared first so the length check below proves that open() loaded the bitmaps.
        BackgroundSelection.sBgBmp = null;
        open();
        assertEquals(UIApplication.SHARED_PREFS_NAME, settings.getPreferenceManager().getSharedPreferencesName());
        ListPreference direction = (ListPreference) settings.findPreference("optionParticleDirection");
        assertEquals(Arrays.asList("left", "right", "up", "down", "random"), Arrays.asList(direction.getEntryValues()));
        assertTrue(asked().containsAll(Arrays.asList("banner", "rewardedLoad")));
        assertEquals(5, BackgroundSelection.sBgBmp.length);
    }

    @Test
    public void leftSettingsScreenIsNotKept() {
        Robolectric.buildActivity(WallpaperSettings.class).setup().destroy();
        // Destroying the screen must clear the static Settings reference.
        assertNull(WallpaperSettings.Settings);
    }

    @Test
    public void pickedBackgroundIsSavedAndShownByTheWallpaper() {
        UIApplication.SET = false;
        open();
        // Only requests made from here on are checked.
        asked().clear();
        AlertDialog dialog = backgrounds();
        // With no saved counter, the dialog lists five backgrounds plus a sixth row, index 5, that
        // asks for a rewarded video.
        assertEquals(6, dialog.getListView().getAdapter().getCount());
        // Index 2 saves bg3: the saved name is the row index plus one.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("bg3", prefs.getString("optionBackground", null));
        assertFalse(asked().contains("interstitial:onChangeSettings"));

        shadowOf(backgrounds()).clickOnItem(5);
        assertTrue(asked().contains("rewarded"));

        // A newly built wallpaper service reads the saved choice when shown and loads that
        // background's asset.
        WallpaperActivity wallpaper = Robolectric.buildService(WallpaperActivity.class).create().get();
        wallpaper.onCreateEngine().onVisibilityChanged(true);
        BitmapTextureAtlas shown = ReflectionHelpers.getField(wallpaper, "BackgroundTexture");
        assertEquals(Arrays.asList("gfx/bg3.jpg"), shown.getTextureAtlasSources());
    }

    @Test
    public void changedSettingIsSavedAndAsksForTheAdButNotOnTheFirstRun() {
        UIApplication.SET = false;
        open();
        asked().clear();
        ListPreference type = (ListPreference) settings.findPreference("optionParticleType");
        type.setValue("type2");
        assertEquals("type2", prefs.getString("optionParticleType", null));
        assertTrue(asked().contains("interstitial:onChangeSettings"));

        // Once SET is true, the same kind of change is still saved but no interstitial is asked
        // for.
        UIApplication.SET = true;
        asked().clear();
        type.setValue("type3");
        assertEquals("type3", prefs.getString("optionParticleType", null));
        assertFalse(asked().contains("interstitial:onChangeSettings"));
    }

    @Test
    public void rewardUnlocksTheNextBackgroundUpToTheTotal() {
        // Called directly because AdHelper's showRewardedVideo never completes. With the default
        // count, one reward gives 6, selects bg6 and closes the screen.
        open().onRewardCompleted();
        assertEquals(6, prefs.getInt("Brojac", 0));
        assertEquals("bg6", prefs.getString("optionBackground", null));
        assertTrue(settings.isFinishing());

        // commit() writes at once, so the screen opened next sees ten unlocked backgrounds.
        prefs.edit().putInt("Brojac", 10).putString("optionBackground", "bg2").commit();
        open();
        // At ten the dialog lists only the backgrounds, with no reward row, and a further reward
        // changes neither the count nor the chosen background.
        assertEquals(10, backgrounds().getListView().getAdapter().getCount());
        settings.onRewardCompleted();
        assertEquals(10, prefs.getInt("Brojac", 0));
        assertEquals("bg2", prefs.getString("optionBackground", null));
    }
}

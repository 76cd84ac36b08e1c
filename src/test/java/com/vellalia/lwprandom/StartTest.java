/*
 * Starts the app the way Android would, reading the manifest instead of naming classes. The launch
 * intent picks the first activity, which must finish at once and pass its started intent on to
 * MainActivity. The wallpaper metadata names both the wallpaper service and its settings screen.
 * launch() returns the MainActivity built from the intent the first activity started.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The app's start in its host: the launcher, and the live wallpaper picker.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final Context app = RuntimeEnvironment.getApplication();

    /** Launches the manifest's launcher activity as the system does, then the screen it opens. */
    static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN and LAUNCHER activity; a null result here fails on the next
        // line.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(start, launcher).setup().get();
        // The launcher activity must finish during setup(), which runs it from create through
        // resume.
        assertTrue(started.isFinishing());
        // This is null when nothing was started, and the class-name check below then fails.
        Intent next = shadowOf(started).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherBringsUpTheMainScreen() throws Exception {
        MainActivity main = launch();
        assertEquals("WEED", ((TextView) main.findViewById(R.id.txtAppTitle)).getText().toString());
        assertEquals("LIVE WALLPAPER", ((TextView) main.findViewById(R.id.txtLWPSufix)).getText().toString());
    }

    /** Starts the wallpaper service named by the manifest as the picker does, and makes it visible. */
    @Test
    public void wallpaperPickerStartsTheWallpaperAndItsSettings() throws Exception {
        // GET_META_DATA is needed so WallpaperInfo can read the wallpaper XML; get(0) takes the
        // first wallpaper service of the package.
        WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0));
        Class<? extends WallpaperService> service = Class.forName(info.getServiceName()).asSubclass(WallpaperService.class);
        // The cast fails unless the declared service is WallpaperActivity. getEngine() below is
        // its AndEngine engine, not the WallpaperService.Engine returned by onCreateEngine().
        WallpaperActivity wallpaper = (WallpaperActivity) Robolectric.buildService(service).create().get();
        wallpaper.onCreateEngine().onVisibilityChanged(true);
        assertTrue(wallpaper.getEngine().isRunning());

        // The settings class name comes from the wallpaper XML, not from code.
        Intent settings = new Intent().setClassName(app, info.getSettingsActivity());
        WallpaperSettings screen = Robolectric.buildActivity(WallpaperSettings.class, settings).setup().get();
        assertTrue(screen.findPreference("optionBackground") != null);
    }
}

/*
 * Builds WallpaperActivity as a service and checks what it does from stored preferences. An
 * accelerometer is added to the shadow sensor manager and background bg3 is saved before the
 * service is created. Each onVisibilityChanged(true) on its WallpaperService.Engine re-reads the
 * preferences, so tests change them and show the wallpaper again. Tilts reach the wallpaper
 * through the AndEngine Engine, which registers itself for accelerometer events and forwards them.
 * Textures and layers are read through package-visible fields or by reflection, and
 * ParallaxBackground2d is drawn on its own against a bare GLState.
 */
package com.vellalia.lwprandom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.util.GLState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

// WallpaperActivity started as the system starts a live wallpaper: created, its engine shown and hidden.
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * A fake accelerometer, plus the shadow of the SensorManager the wallpaper asks for; create()
     * adds the sensor before the service is built.
     */
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    WallpaperActivity wallpaper;
    /**
     * The WallpaperService.Engine the system would drive; wallpaper.getEngine() is a different
     * object, the AndEngine Engine.
     */
    WallpaperService.Engine engine;

    @Before
    public void create() {
        sensors.addSensor(accelerometer);
        // Saved before the service is built because the background texture chosen at creation is
        // asserted to be bg3.
        prefs.edit().putString("optionBackground", "bg3").commit();
        wallpaper = Robolectric.buildService(WallpaperActivity.class).create().get();
        engine = wallpaper.onCreateEngine();
    }

    List<String> atlas(String field) {
        // Reads an atlas field by name and lists the asset paths loaded into it.
        return ((BitmapTextureAtlas) ReflectionHelpers.getField(wallpaper, field)).getTextureAtlasSources();
    }

    void tilt(float x, float y) {
        // Accuracy 3 and timestamp 0 are fixed and z stays 0; only x and y vary. The Engine hands
        // these values to the wallpaper's acceleration listener.
        sensors.sendSensorEventToListeners(new SensorEvent(accelerometer, 3, 0, new float[]{x, y, 0}));
    }

    @Test
    public void createMakesTheCameraTexturesBackgroundAndLayers() {
        // Portrait gives a 560 by 1000 camera with FillResolutionPolicy. A wallpaper built after
        // the switch to land below gets a 1000-wide camera and RatioResolutionPolicy.
        assertEquals(560, wallpaper.options.getCamera().getWidth(), 0);
        assertEquals(1000, wallpaper.options.getCamera().getHeight(), 0);
        assertTrue(wallpaper.options.getResolutionPolicy() instanceof FillResolutionPolicy);
        // With no particle type saved, the first particle atlas holds e11.png.
        assertEquals(Arrays.asList("gfx/e11.png"), atlas("mParticleTextureAtlas1"));
        assertEquals(10, wallpaper.mapOfTextures.size());
        assertSame(wallpaper.parallaxBackground, wallpaper.getEngine().getScene().getBackground());
        assertSame(wallpaper.bg, wallpaper.parallaxBackground.mParallaxEntities.get(0).mEntity);
        assertSame(wallpaper.mapOfTextures.get("bg3"), wallpaper.bg.getTextureRegion());
        assertEquals(3, wallpaper.getEngine().getScene().getChildCount());

        // Only a wallpaper built after this qualifier change is checked for landscape.
        RuntimeEnvironment.setQualifiers("land");
        wallpaper = Robolectric.buildService(WallpaperActivity.class).create().get();
        assertEquals(1000, wallpaper.options.getCamera().getWidth(), 0);
        assertTrue(wallpaper.options.getResolutionPolicy() instanceof RatioResolutionPolicy);
    }

    @Test
    public void visibleAppliesTheSettings() {
        prefs.edit().putString("optionParticleType", "type2").putString("optionParticleDirection", "left").putBoolean("optionParallax", true).commit();
        String[][] settings = {{"slow", "low"}, {"normal", "normal"}, {"fast", "high"}};
        // Each row pairs a speed with a density and gives, for particleSystem1, the lifetime, the
        // maximum particle count, and the minimum and maximum X velocity, all with direction left.
        // For example, normal speed with normal density gives 7, 10, -160 and -200.
        float[][] expected = {{18, 3, -60, -100}, {7, 10, -160, -200}, {5, 20, -260, -300}};
        for (int i = 0; i < settings.length; i++) {
            prefs.edit().putString("optionParticleSpeed", settings[i][0]).putString("optionParticleDensity", settings[i][1]).commit();
            // Each show re-reads the preferences, so changing them and showing again is enough.
            engine.onVisibilityChanged(true);
            BatchedPseudoSpriteParticleSystem small = wallpaper.particleSystem1;
            // Initializer 3 is the velocity and initializer 0 the lifetime, following the order in
            // which the wallpaper adds them.
            VelocityParticleInitializer<?> velocity = (VelocityParticleInitializer<?>) small.mParticleInitializers.get(3);
            assertArrayEquals(expected[i], new float[]{((ExpireParticleInitializer<?>) small.mParticleInitializers.get(0)).mLifeTime,
                    small.mParticlesMaximum, velocity.mMinVelocityX, velocity.mMaxVelocityX}, 0);
        }
        // type2 switches the first particle atlas to e21.png.
        assertEquals(Arrays.asList("gfx/e21.png"), atlas("mParticleTextureAtlas1"));
        assertEquals(Arrays.asList("gfx/bg3.jpg"), atlas("BackgroundTexture"));
        // optionParallax true registers the AndEngine Engine itself as the accelerometer listener.
        assertTrue(sensors.hasListener(wallpaper.getEngine()));

        String[] directions = {"left", "right", "up", "down", "random"};
        // Listed in the same order as directions: left uses Desno, right Levo, up Odozdo, down
        // Odozgo and random Random.
        Object[] emitters = {wallpaper.Desno, wallpaper.Levo, wallpaper.Odozdo, wallpaper.Odozgo, wallpaper.Random};
        for (int i = 0; i < directions.length; i++) {
            prefs.edit().putString("optionParticleDirection", directions[i]).commit();
            engine.onVisibilityChanged(true);
            assertSame(directions[i], emitters[i], wallpaper.particleSystem3.mParticleEmitter);
            // particleSystem3 must stay the first child of PozadinaEmiteriZastaveIspred after each
            // change of emitter.
            assertSame(wallpaper.particleSystem3, wallpaper.PozadinaEmiteriZastaveIspred.getChildByIndex(0));
        }
        // Eight shows in all leave 12 modifiers on particleSystem1, so showing again must not add
        // them a second time.
        assertEquals(12, wallpaper.particleSystem1.mParticleModifiers.size());

        prefs.edit().putString("optionParticleType", "none").putBoolean("optionParallax", false).commit();
        engine.onVisibilityChanged(true);
        // Type none hides PozadinaEmiteriZastaveIza and PozadinaEmiteriZastaveIspred, and turning
        // parallax off unregisters the sensor listener.
        assertFalse(wallpaper.PozadinaEmiteriZastaveIza.isVisible());
        assertFalse(wallpaper.PozadinaEmiteriZastaveIspred.isVisible());
        assertFalse(sensors.hasListener(wallpaper.getEngine()));
    }

    @Test
    public void tiltShiftsTheParallaxPastTheThreshold() {
        prefs.edit().putBoolean("optionParallax", true).putString("optionParallaxEffect", "small").commit();
        engine.onVisibilityChanged(true);
        // With the small effect, a tilt of (0.5, 0.5) leaves X at 6, and a tilt of (1, -1) then
        // leaves X at 18 and Y at -6.
        tilt(0.5f, 0.5f);
        assertEquals(6, wallpaper.parallaxBackground.mParallaxValueX, 0.001);
        tilt(1f, -1f);
        assertEquals(18, wallpaper.parallaxBackground.mParallaxValueX, 0.001);
        assertEquals(-6, wallpaper.parallaxBackground.mParallaxValueY, 0.001);
        // A tilt of 0.1 on x leaves X unchanged at 18, even with y at 2.
        tilt(0.1f, 2f);
        assertEquals(18, wallpaper.parallaxBackground.mParallaxValueX, 0.001);
        // The large effect is read without showing again: the next tilt of (1, 1) takes X from 18
        // to 56.
        prefs.edit().putString("optionParallaxEffect", "large").commit();
        tilt(1f, 1f);
        assertEquals(56, wallpaper.parallaxBackground.mParallaxValueX, 0.001);
    }

    @Test
    public void hiddenPausesAndTurnsTheSensorOff() {
        prefs.edit().putBoolean("optionParallax", true).commit();
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        // Hiding stops the AndEngine Engine and unregisters the listener that the parallax setting
        // had registered.
        assertFalse(wallpaper.getEngine().isRunning());
        assertFalse(sensors.hasListener(wallpaper.getEngine()));
    }

    @Test
    public void rotationRescalesAndMovesTheLayersAndBackground() {
        RuntimeEnvironment.setQualifiers("land");
        // The same wallpaper object handles the rotation; it is not rebuilt.
        wallpaper.onConfigurationChanged(app.getResources().getConfiguration());
        for (Entity layer : new Entity[]{wallpaper.PozadinaEmiteriZastaveIza, wallpaper.PozadinaEmiteriTackice, wallpaper.PozadinaEmiteriZastaveIspred}) {
            // In landscape, each of the three layers is scaled 0.56 wide and 1.79 high and moved
            // to (220, -340); the background is stretched to the same 1.79 height.
            assertArrayEquals(new float[]{0.56f, 1.79f, 220, -340}, new float[]{layer.getScaleX(), layer.getScaleY(), layer.getX(), layer.getY()}, 0.001f);
        }
        assertEquals(1.79f, wallpaper.bg.getScaleY(), 0.001f);

        RuntimeEnvironment.setQualifiers("port");
        wallpaper.onConfigurationChanged(app.getResources().getConfiguration());
        // Back in portrait, the layer returns to scale 1 at (0, 0), so the landscape transform is
        // replaced, not added to.
        assertArrayEquals(new float[]{1, 1, 0, 0}, new float[]{wallpaper.PozadinaEmiteriTackice.getScaleX(), wallpaper.PozadinaEmiteriTackice.getScaleY(),
                wallpaper.PozadinaEmiteriTackice.getX(), wallpaper.PozadinaEmiteriTackice.getY()}, 0);
        assertEquals(1, wallpaper.bg.getScaleY(), 0);
    }

    /**
     * Records each touch the engine passes on, instead of handling it.
     */
    public static class TouchedWallpaper extends WallpaperActivity {
        final List<MotionEvent> touches = new ArrayList<>();

        @Override
        public void onTouchEvent(MotionEvent pSceneTouchEvent) {
            touches.add(pSceneTouchEvent);
        }
    }

    @Test
    public void touchReachesTheWallpaper() {
        TouchedWallpaper touched = Robolectric.buildService(TouchedWallpaper.class).create().get();
        // obtain's arguments are down time, event time, action, x, y and meta state.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        touched.onCreateEngine().onTouchEvent(touch);
        // The engine must pass the event on to the wallpaper as it received it.
        assertEquals(Arrays.asList(touch), touched.touches);
    }

    @Test
    public void parallaxBackgroundDrawsEachEntityShiftedByItsFactors() {
        final List<float[]> shifts = new ArrayList<>();
        ParallaxBackground2d background = new ParallaxBackground2d(0, 0, 0);
        for (float factor : new float[]{0.1f, 1f}) {
            // Factors are (0.1, 0.05) and (1, 0.5). With parallax values (10, 20), the expected
            // shifts are 10 × 0.1 = 1 and 20 × 0.05 = 1, then 10 × 1 = 10 and 20 × 0.5 = 10.
            background.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(factor, factor / 2, new Entity() {
                @Override
                public void onDraw(GLState pGLState, Camera pCamera) {
                    // Elements 12 and 13 of the column-major model-view matrix are its x and y
                    // translation at the moment the entity draws.
                    shifts.add(new float[]{pGLState.getModelViewGLMatrix()[12], pGLState.getModelViewGLMatrix()[13]});
                }
            }));
        }
        background.setParallaxValue(10, 20);
        GLState state = new GLState();
        // A null camera is passed, so drawing the background must not need one.
        background.onDraw(state, null);
        assertArrayEquals(new float[]{1, 1}, shifts.get(0), 0.001f);
        assertArrayEquals(new float[]{10, 10}, shifts.get(1), 0.001f);
        // The translation is back at 0 after drawing, so each entity's shift is undone rather than
        // carried into the next draw or the caller.
        assertEquals(0, state.getModelViewGLMatrix()[12], 0);
    }
}

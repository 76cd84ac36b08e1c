/*
 * Runs an AndEngine live wallpaper that draws a chosen background image behind three additive
 * particle systems and shifts that background with device tilt. Engine setup picks a 1000x560 or
 * 560x1000 camera from the screen's shape, and the engine callbacks then build textures, the scene
 * and three empty layer entities. Each resume rereads the shared preferences, switches the
 * accelerometer on or off, swaps the background image and calls changeParticles, which rebuilds
 * the particle systems only when speed, density or direction changed. Accelerometer events feed
 * tilt into the parallax background. Configuration changes rescale the layers when the screen
 * turns away from the orientation the engine was set up in.
 */
package com.vellalia.lwprandom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;

/**
 * Serves as the wallpaper service and as its own accelerometer, preference-change and touch
 * listener. Fields filled in onCreateEngineOptions, onCreateResources, onCreateScene and
 * onPopulateScene are read later by onResumeGame and changeParticles, so those callbacks must have
 * run first.
 */
public class WallpaperActivity extends TouchLiveWallpaperService implements IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener, IOnTouchListener {

	// ===========================================================
	// Constants
	// ===========================================================
	private static int MODE;
	private static final int MAX_FRAMES_PER_SECOND = 30;
	/**
	 * Refreshed from the default display in several methods; sirina and visina copy its pixel
	 * width and height each time.
	 */
	DisplayMetrics displayMetrics;
	// ===========================================================
	// Fields
	// ===========================================================
	private SharedPreferences mPrefs;
	
	/**
	 * Logical camera size in scene units: 1000 by 560 when the screen is wider than tall,
	 * otherwise 560 by 1000, both set in onCreateEngineOptions. MODE is set alongside, 1 for the
	 * wide layout and 0 for the tall one, and onConfigurationChanged branches on it.
	 */
	private int CAMERA_WIDTH; 
	private int CAMERA_HEIGHT;
	Sprite bg;
	
	EngineOptions options;
	public static boolean klik;
	
	private Scene mScene;
	/**
	 * A single 1000x1000 atlas shared by every background region, with each background image
	 * placed at its origin (0,0).
	 */
	private BitmapTextureAtlas BackgroundTexture;

		
	private ITextureRegion BgTexture; 
	private ITextureRegion BgTexture1;
	private ITextureRegion BgTexture2;
	private ITextureRegion BgTexture3;
	private ITextureRegion BgTexture4;
	private ITextureRegion BgTexture5;
	private ITextureRegion BgTexture6;
	private ITextureRegion BgTexture7;
	private ITextureRegion BgTexture8;
	private ITextureRegion BgTexture9;
	private ITextureRegion BgTexture10;
	private ITextureRegion BgTexture11;
	private ITextureRegion BgTexture12;
	private ITextureRegion BgTexture13;
	private ITextureRegion BgTexture14;
	private ITextureRegion BgTexture15;
	private ITextureRegion BgTexture16;
	private ITextureRegion BgTexture17;
	private ITextureRegion BgTexture18;
	private ITextureRegion BgTexture19;
	private ITextureRegion BgTexture20;
	private ITextureRegion BgTexture21;
	private ITextureRegion BgTexture22;
	private ITextureRegion BgTexture23;
	private ITextureRegion BgTexture24;
	private ITextureRegion BgTexture25;
	
	/**
	 * Background regions keyed "bg1" to "bgN", with N = UIApplication.TOTAL_NUM_OF_BGDS. The
	 * optionBackground preference value is used as the key, so it must match one of these names or
	 * the lookup returns null.
	 */
	HashMap<String, ITextureRegion> mapOfTextures;
	
	/**
	 * One region and one atlas per particle system. changeParticles reassigns the regions from the
	 * e11 to e33 images according to the chosen type and reuses the same three atlases.
	 */
	private ITextureRegion mParticleTextureRegion1;
	private BitmapTextureAtlas mParticleTextureAtlas1;
	private ITexture mParticleTexture1;
	private ITextureRegion mParticleTextureRegion2;
	private BitmapTextureAtlas mParticleTextureAtlas2;
	private ITexture mParticleTexture2;
	private ITextureRegion mParticleTextureRegion3;
	private BitmapTextureAtlas mParticleTextureAtlas3;
	private ITexture mParticleTexture3;
	private Camera mCamera;
	
	/**
	 * Rebuilt together by changeParticles. Systems 1 and 2 hang under PozadinaEmiteriZastaveIza
	 * and system 3 under PozadinaEmiteriZastaveIspred.
	 */
	BatchedPseudoSpriteParticleSystem particleSystem1;
	BatchedPseudoSpriteParticleSystem particleSystem2;
	BatchedPseudoSpriteParticleSystem particleSystem3;

	/**
	 * Layer containers created in onPopulateScene. Their attach order there sets the drawing
	 * order, and onConfigurationChanged scales and moves them as a group together with bg.
	 */
	Entity PozadinaEmiteriZastaveIza;
	Entity PozadinaEmiteriZastaveIspred;
	Entity PozadinaEmiteriTackice;

	/**
	 * Minimum and maximum spawn rates passed to every particle system; all three density levels
	 * use 1 to 3.
	 */
	private float MinTravaParticle;
	private float MaxTravaParticle;
	/**
	 * Velocity ranges for particle systems 1, 2 and 3 respectively, in scene units per second, set
	 * by the speed tier in changeParticles. In the directional modes they become the velocity
	 * along the travel axis.
	 */
	float MinSrcaMalaSpeed;
	float MaxSrcaMalaSpeed;
	float MinSrcaSrednjaSpeed;
	float MaxSrcaSrednjaSpeed;
	float MinSrcaVelikaSpeed;
	float MaxSrcaVelikaSpeed;
	/**
	 * Particle lifetimes in seconds for systems 1, 2 and 3 in the directional modes; the random
	 * mode uses fixed lifetimes of 12 and 20 instead.
	 */
	float ExpiracijaMalih;
	float ExpiracijaSrednjih;
	float ExpiracijaVelikih;
	float RotacijaDuration;
	
	private float MinTackice;
	private float MaxTackice;

	/**
	 * Cap on live particles per system: 3, 10 or 20 depending on density.
	 */
	private int MaxBrojCestica;
	private int MaxCesticeTackice;

	String TrenutnaGustina;

	/**
	 * Speed, density and direction used for the systems now in the scene. They start empty, so the
	 * first changeParticles call with a recognised direction builds the systems. They are compared
	 * case-insensitively to skip rebuilds when nothing changed.
	 */
	String trenutnaTravaPravac = "";
	String trenutnaTravaGustina = "";
	String trenutnaTravaBrzina = "";
	
	String trenutnaParticlesType = "";
	
	/**
	 * Parallax strength setting. onAccelerationChanged treats "small" and "medium" as the lower
	 * tiers and anything else as the strongest.
	 */
	String ParallaxPomeraj;
	
	/**
	 * Background name from optionBackground, used both as the mapOfTextures key and as the file
	 * stem in gfx/<name>.jpg.
	 */
	String pozadina;
	String ParticlesSpeed;
	String ParticlesDensity;
	
	String ParticlesDirection;
	String ParticlesType;
	String Flag = "";
	int sirina;
	int visina;
	
	ParallaxBackground2d ParallaxZvezdeManje;
	ParallaxBackground2d ParallaxZvezdeVece;
	ParallaxBackground2d parallaxBackground;

	/**
	 * Last rotation label written by getRotation.
	 */
	String orientation;
	float oldpomeraj=0;
	float X;
	float Y;
	/**
	 * Tilt values from the last event that passed the threshold in onAccelerationChanged. Each
	 * parallax value is the sum of these and the current accepted reading.
	 */
	float pomerajXPrethodni=0;
	float pomerajYPrethodni=0;
	float pomerajX;
	float pomerajY;
	/**
	 * Parallax multiplier: 12, 20 or 28 depending on ParallaxPomeraj.
	 */
	int pomeraj;

	float minParticleLifeDuration = 7;
	float maxParticleLifeDuration = 9;

	float aspect;
	float SCALE_FACTOR = (float) 0.8;

	int minX = -15; 
	int maxX = 15;
	int minY = 2;
	int maxY = 4;
	float pCenterX = 0;
	float pCenterY = 0;
	
	//trava
	RectangleParticleEmitter Random = new RectangleParticleEmitter(500,500, 1000, 1000);
	/**
	 * Spawn strips around the 1000x1000 scene square, each given as centre x, centre y, width and
	 * height. Desno is a 10-wide strip at x=1100 for leftward flow and Levo sits at x=-100 for
	 * rightward flow. Odozgo is at y=-100 for downward flow and Odozdo at y=1100 for upward flow,
	 * while Random above covers the whole square.
	 */
	RectangleParticleEmitter Desno = new RectangleParticleEmitter(1100,500, 10, 1000);
	RectangleParticleEmitter Levo = new RectangleParticleEmitter(-100,500, 10, 1000);
	RectangleParticleEmitter Odozgo = new RectangleParticleEmitter(500,-100, 1000, 10);
	RectangleParticleEmitter Odozdo = new RectangleParticleEmitter(500,1100, 1000, 10);
	
	/**
	 * The optionParallax flag read on resume: true enables the accelerometer and false disables
	 * it.
	 */
	Boolean Parallax;

	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Chooses the layout once from the raw pixel size. For example, a 1080x1920 screen takes
		// the else branch and gets a 560x1000 camera and MODE 0, while 1920x1080 gets 1000x560 and
		// MODE 1. A square screen also takes the tall branch because the test is strictly greater.
		displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);

    	sirina = displayMetrics.widthPixels;
    	visina = displayMetrics.heightPixels;
    	
    	 if(sirina>visina)
    	 {
	    	CAMERA_WIDTH = 1000;
	    	CAMERA_HEIGHT = 560;
	    	MODE = 1;
	        // The camera is offset by 220 on its 560-unit axis, and (1000 - 560) / 2 = 220 centres
	        // that span within 0..1000. onCreateScene shifts bg by -220 along the same axis.
	        mCamera = new Camera(0, 220, CAMERA_WIDTH, CAMERA_HEIGHT);  
	        
	        // Landscape keeps the 1000:560 aspect through RatioResolutionPolicy, which can
	        // letterbox. Portrait uses FillResolutionPolicy, which stretches the 560x1000 view
	        // over the full surface.
	        options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(
	                CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	        
	        
    	 }
    	 else
    	 {
    		CAMERA_WIDTH = 560;
 	    	CAMERA_HEIGHT = 1000;
 	    	MODE = 0;
 	        mCamera = new Camera(220, 0, CAMERA_WIDTH, CAMERA_HEIGHT);  
 	        
 	        options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), mCamera);  
    	 }
    	
		return options;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)  throws Exception {
		// The particle atlas side length comes from the particle_dim string resource;
		// Integer.valueOf throws NumberFormatException if that resource is not a plain integer.
		int lDimension = Integer.valueOf(getString(R.string.particle_dim));
		
	    // Three separate atlases each hold one image at (0,0), so changeParticles can clear and
	    // refill each one independently.
	    this.mParticleTextureAtlas1 = new BitmapTextureAtlas(this.getTextureManager(), lDimension, lDimension, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mParticleTextureAtlas2 = new BitmapTextureAtlas(this.getTextureManager(), lDimension, lDimension, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mParticleTextureAtlas3 = new BitmapTextureAtlas(this.getTextureManager(), lDimension, lDimension, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    this.mParticleTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas1, this, "gfx/e11.png", 0, 0);
	    this.mParticleTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas2, this, "gfx/e12.png", 0, 0);
	    this.mParticleTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas3, this, "gfx/e13.png", 0, 0);
	    // Uploads the three atlases to the texture manager; changeParticles later clears and
	    // refills these same atlas objects.
	    this.mParticleTextureAtlas1.load();
	    this.mParticleTextureAtlas2.load();
	    this.mParticleTextureAtlas3.load();

	    BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(),1000, 1000, TextureOptions.BILINEAR);
		
		mapOfTextures = new HashMap< String, ITextureRegion>();

		// Each image gfx/bgK.jpg, with K from 1 to TOTAL_NUM_OF_BGDS, is added at the same (0,0)
		// origin, so every region covers the same corner of the one atlas. With a total of 3, the
		// keys are bg1, bg2 and bg3.
		for ( int i = 0 ; i < UIApplication.TOTAL_NUM_OF_BGDS ; i++ ){
			mapOfTextures.put( "bg" + (i+1) , BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/bg" + (i+1) +".jpg", 0, 0));
		}
		
		BackgroundTexture.load();
		
		// Registers this class for tilt events from the start; onResumeGame later enables or
		// disables the sensor according to optionParallax.
		this.enableAccelerationSensor(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Turns dithering on in the render options before the engine is built from them.
		pEngineOptions.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
		// Logs the frame rate through the engine's update loop.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mScene = new Scene();
		 
        // Background clear colour given as RGB floats in the 0..1 range.
        parallaxBackground = new ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f);
		
		// Registers as a preference listener and runs the listener once with a null key. Each
		// setting is then read directly, falling back to string-resource defaults.
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);
	
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		ParallaxPomeraj= mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		ParticlesSpeed= mPrefs.getString("optionParticleSpeed", getString(R.string.firstParticlesSpeed));
		ParticlesDensity= mPrefs.getString("optionParticleDensity", getString(R.string.firstParticlesDensity));
		ParticlesDirection= mPrefs.getString("optionParticleDirection", getString(R.string.firstParticlesDirection));
		
		// When the lwp_directions_mode resource is 0, the stored direction is ignored and
		// randomParticlesDirection is used instead.
		if(Integer.valueOf(getString(R.string.lwp_directions_mode)) == 0)
			ParticlesDirection = getString(R.string.randomParticlesDirection);
		
		ParticlesType= mPrefs.getString("optionParticleType", getString(R.string.firstParticleType));
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
        .getMetrics(metrics);
	    sirina = metrics.widthPixels;	
	    visina = metrics.heightPixels;

	    // bg is offset by -220 along the short screen axis: x in portrait and y in landscape.
	    if(visina>sirina)
        {  
		   bg= new Sprite(-220, 0, mapOfTextures.get( pozadina ), this.getVertexBufferObjectManager());
	    }	
		else
		{	
			bg = new Sprite( 0,-220, mapOfTextures.get( pozadina ), this.getVertexBufferObjectManager());
		}
	    
		// bg is the single entity the parallax background moves; onAccelerationChanged drives it
		// through setParallaxValue.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f,0.1f, bg));

		this.mScene.setBackground(parallaxBackground);//dodavanje pozadine sceni		
	    this.mScene.setBackgroundEnabled(true);
	    
		pOnCreateSceneCallback.onCreateSceneFinished(mScene); 
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		// The three layer entities start empty, and changeParticles fills them on resume.
		this.PozadinaEmiteriZastaveIza = new Entity();
		this.PozadinaEmiteriZastaveIspred = new Entity();
		this.PozadinaEmiteriTackice = new Entity();

		// PozadinaEmiteriZastaveIza is attached first and PozadinaEmiteriZastaveIspred last, so
		// system 3 is drawn over systems 1 and 2.
		this.mScene.attachChild(this.PozadinaEmiteriZastaveIza);
		this.mScene.attachChild(this.PozadinaEmiteriTackice);
		this.mScene.attachChild(this.PozadinaEmiteriZastaveIspred);

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onAccelerationAccuracyChanged(
			AccelerationData pAccelerationData) {
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		
		// The parallax strength preference is reread on every sensor event, so a changed setting
		// takes effect without a resume.
		ParallaxPomeraj= mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		
		// "small" gives 12, "medium" gives 20, and any other string gives 28.
		if (ParallaxPomeraj.equalsIgnoreCase("small"))
		{
			pomeraj = 12;
		}
		else if (ParallaxPomeraj.equalsIgnoreCase("medium"))
		{
			pomeraj = 20;
		}
		else
		{
			pomeraj = 28;
		}
		
		pAccelerationData.setAccuracy(1);
		
		// Only the exact "portrait" label keeps the sensor axes as they are. Landscape, reverse
		// portrait and reverse landscape all swap X and Y.
		orientation = getRotation(this);
		
		if (orientation.equalsIgnoreCase("portrait")){
			// Readings are rounded to two decimals; for example, 0.376 becomes 0.38.
			pomerajX = precision(2,pAccelerationData.getX());
			pomerajY = precision(2,pAccelerationData.getY());
		}else{
			pomerajX = precision(2,pAccelerationData.getY());
			pomerajY = precision(2,pAccelerationData.getX());
		}
	
		// Updates only on a diagonal tilt, where both axes exceed 0.15 in magnitude. For example,
		// (0.3, -0.2) passes, while (0.5, 0.05) or (0.1, 0.1) leave the background and the stored
		// previous values untouched.
		if(pomerajX > 0.15 && pomerajY > 0.15 || pomerajX > 0.15 && pomerajY < -0.15 || pomerajX < -0.15 && pomerajY < -0.15 || pomerajX < -0.15 && pomerajY > 0.15)
		{		
			// Each axis is the previous accepted reading plus the current one, times pomeraj. For
			// example, previous (0.2, 0.2), current (0.3, -0.2) and medium strength give (0.5 ×
			// 20, 0.0 × 20) = (10, 0).
			parallaxBackground.setParallaxValue((pomerajXPrethodni+pomerajX)*pomeraj,(pomerajYPrethodni+pomerajY)*pomeraj);	
			
			// Stored only after an accepted reading, so rejected readings never enter the sum.
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;
		}
	}
	
	@Override
	public void onResumeGame()
	{
		
		// Re-registers the listener and rereads every setting on each resume. These reads must
		// precede changeParticles, which uses ParticlesType, ParticlesSpeed, ParticlesDensity and
		// ParticlesDirection.
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);
		
		pozadina= mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		ParticlesSpeed=mPrefs.getString("optionParticleSpeed", getString(R.string.firstParticlesSpeed));
		ParticlesDensity= mPrefs.getString("optionParticleDensity", getString(R.string.firstParticlesDensity));
		ParticlesDirection= mPrefs.getString("optionParticleDirection", getString(R.string.firstParticlesDirection));
		if(Integer.valueOf(getString(R.string.lwp_directions_mode)) == 0)
			ParticlesDirection = getString(R.string.randomParticlesDirection);
		ParticlesType= mPrefs.getString("optionParticleType", getString(R.string.firstParticleType));
		ParallaxPomeraj= mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		// A missing optionParallax counts as false, so the sensor stays off until the setting is
		// enabled.
		Parallax= mPrefs.getBoolean("optionParallax", false); 
		displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(displayMetrics);

    	sirina = displayMetrics.widthPixels;
    	visina = displayMetrics.heightPixels;

		if (Parallax)
		{
			this.enableAccelerationSensor(this);
		}
		else
		{
			disableAccelerationSensor();
		}
		// Requires onPopulateScene to have created the three layer entities, because
		// changeParticles calls setVisible on them without a null check.
		changeParticles();		 
		super.onResumeGame();
		// Clears every source from the shared background atlas and adds only gfx/<pozadina>.jpg at
		// (0,0), the origin that all background regions point at.
		BackgroundTexture.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/" + pozadina + ".jpg", 0, 0);
	}
	
	/**
	 * Unregisters this listener from the engine's accelerometer and returns the engine's boolean
	 * result.
	 */
	protected boolean disableAccelerationSensor(){
		return mEngine.disableAccelerationSensor(this);
	}
	
	@Override
	public void onPauseGame()
	{
		// The sensor is turned off after the base pause, so tilt events stop while the game is
		// paused.
		super.onPauseGame();
		disableAccelerationSensor();
	}
	
	@Override
    public void onDestroy() 
    {
		
        // stopSelf ends the service and System.gc only requests a collection, both before the base
        // class tears down.
        stopSelf();
        System.gc();
        super.onDestroy();	
    } 
	
	// When the orientation differs from the one the engine was set up for, the scene entities are stretched to fit.
	@Override
	public void onConfigurationChanged(Configuration pNewConfig) {
	    super.onConfigurationChanged(pNewConfig);
	    
	    // MODE 0 means the engine was set up with the 560x1000 layout. Returning to portrait
	    // resets the layers to scale 1 at (0,0), while turning to landscape changes their
	    // proportions.
	    if (MODE ==0 )
		{
		    if(pNewConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    	{
	        	 // Reruns the layout choice, which reassigns CAMERA_WIDTH, CAMERA_HEIGHT, MODE,
	        	 // mCamera and options from the current display. The returned value is discarded
	        	 // here.
	        	 onCreateEngineOptions();
	        	 // The layers exist only after onPopulateScene, and bg only after onCreateScene.
	        	 // If any of them is still null, the method calls onCreate() instead of touching
	        	 // them.
	        	 if(PozadinaEmiteriZastaveIza!=null && PozadinaEmiteriZastaveIspred!=null && PozadinaEmiteriTackice!=null && bg!=null)
		         {
	        		 PozadinaEmiteriZastaveIza.setScale(1);
	        		 PozadinaEmiteriZastaveIza.setPosition(0, 0);
	        		 PozadinaEmiteriZastaveIspred.setScale(1);
	        		 PozadinaEmiteriZastaveIspred.setPosition(0, 0);
	        		 PozadinaEmiteriTackice.setScale(1);
	        		 PozadinaEmiteriTackice.setPosition(0, 0);
	        		 bg.setScale(1);
	        		 
	        		 displayMetrics = new DisplayMetrics();
	        		 ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
	        		 .getMetrics(displayMetrics);
	        		 sirina = displayMetrics.widthPixels;	
	        		 visina = displayMetrics.heightPixels;
		         }
	        	 else
	        	 {
	    			 onCreate();
	        	 }
	    	}
	    	else if (pNewConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		 
	    		 if(PozadinaEmiteriZastaveIza!=null && PozadinaEmiteriZastaveIspred!=null && PozadinaEmiteriTackice!=null && bg!=null)
		         {
	    			 // The factors follow 0.56 ≈ 560 / 1000 and 1.79 ≈ 1000 / 560, so content is
	    			 // narrowed horizontally and lengthened vertically. The three layers move to
	    			 // (220, -340), while bg keeps its position and is only scaled.
	    			 PozadinaEmiteriZastaveIza.setScaleY((float) 1.790);
	    			 PozadinaEmiteriZastaveIza.setScaleX((float) 0.560);
	    			 PozadinaEmiteriZastaveIza.setPosition(220, -340);
	        		 PozadinaEmiteriZastaveIspred.setScaleY((float) 1.790);
	    			 PozadinaEmiteriZastaveIspred.setScaleX((float) 0.560);
	    			 PozadinaEmiteriZastaveIspred.setPosition(220, -340);
	        		 PozadinaEmiteriTackice.setScaleY((float) 1.790);
	    			 PozadinaEmiteriTackice.setScaleX((float) 0.560);
	    			 PozadinaEmiteriTackice.setPosition(220, -340);
	    			 bg.setScaleY((float) 1.790);
	    			 bg.setScaleX((float) 0.560);
	    			 
	    			 displayMetrics = new DisplayMetrics();
	        		 ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
	        		 .getMetrics(displayMetrics);
	        		 sirina = displayMetrics.widthPixels;	
	        		 visina = displayMetrics.heightPixels;
		         }
	    		 else
	    		 {
	    			 onCreate();
	    		 }
	    	}
		}
		
		else if (MODE ==1)
		{
		    // MODE 1 means the engine was set up for 1000x560. Turning to portrait applies the
		    // reverse ratios, 0.56 vertically and 1.79 horizontally, and moves the layers to
		    // (-400, 220). Returning to landscape resets them to scale 1 at (0,0).
		    if(pNewConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		    {
		    	if(PozadinaEmiteriZastaveIza!=null && PozadinaEmiteriZastaveIspred!=null && PozadinaEmiteriTackice!=null && bg!=null)
		        {
		    		PozadinaEmiteriZastaveIza.setScaleY((float) 0.56);
	    			PozadinaEmiteriZastaveIza.setScaleX((float) 1.79);
	    			PozadinaEmiteriZastaveIza.setPosition(-400, 220);
	    			PozadinaEmiteriZastaveIspred.setScaleY((float) 0.56);
	    			PozadinaEmiteriZastaveIspred.setScaleX((float) 1.79);
	    			PozadinaEmiteriZastaveIspred.setPosition(-400, 220);
	    			PozadinaEmiteriTackice.setScaleY((float) 0.56);
	    			PozadinaEmiteriTackice.setScaleX((float) 1.79);
	    			PozadinaEmiteriTackice.setPosition(-400, 220);
	    			bg.setScaleY((float) 0.56);
	    			bg.setScaleX((float) 1.79);

		    		 displayMetrics = new DisplayMetrics();
		    		 ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
		    		 .getMetrics(displayMetrics);
		    		 sirina = displayMetrics.widthPixels;	
		    		 visina = displayMetrics.heightPixels;
		        }
		    	else
		    	{
					onCreate();
				}
		    }
		    else 	if (pNewConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
		    	// As in the MODE 0 portrait branch, the layout is recomputed from the current
		    	// display and its return value is dropped.
		    	onCreateEngineOptions();
		    	 
		    	 if(PozadinaEmiteriZastaveIza!=null && PozadinaEmiteriZastaveIspred!=null && PozadinaEmiteriTackice!=null && bg!=null)
		         {
		    		 PozadinaEmiteriZastaveIza.setScale(1);
		    		 PozadinaEmiteriZastaveIza.setPosition(0, 0);
		    		 PozadinaEmiteriZastaveIspred.setScale(1);
		    		 PozadinaEmiteriZastaveIspred.setPosition(0, 0);
		    		 PozadinaEmiteriTackice.setScale(1);
		    		 PozadinaEmiteriTackice.setPosition(0, 0);
		    		 bg.setScale(1);
		    	
		    		 displayMetrics = new DisplayMetrics();
		    		 ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
		    		 .getMetrics(displayMetrics);
		    		 sirina = displayMetrics.widthPixels;	
		    		 visina = displayMetrics.heightPixels;
		    		 
		        }
		    	else
		    	{
					onCreate();
				}
		    }
		}
	}


	/**
	 * Called with a null key by onCreateScene and onResumeGame, and by SharedPreferences when a
	 * setting changes. The settings themselves are read in those callers and in
	 * onAccelerationChanged.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


	}
	
	
	/**
	 * Applies the current type, speed, density and direction to the particle layers. Type swaps
	 * textures and visibility on every call, and speed and density set the numeric fields. The
	 * systems are rebuilt only when the speed, density or direction strings differ from the last
	 * built ones; ParticlesType is not part of that comparison. A string matching no listed value
	 * keeps the previous numbers, or Java's zero defaults on a first call.
	 */
	void changeParticles(){
		
		// "none" hides the two layers that hold the systems while the systems stay attached; any
		// other type shows them. PozadinaEmiteriTackice is not touched here.
		if(ParticlesType.equalsIgnoreCase("none"))
		{
			PozadinaEmiteriZastaveIza.setVisible(false);
			PozadinaEmiteriZastaveIspred.setVisible(false);
		}
		else
			{
			PozadinaEmiteriZastaveIza.setVisible(true);
			PozadinaEmiteriZastaveIspred.setVisible(true);
			}
		if(ParticlesType.equalsIgnoreCase("type1"))
		{	
			
			// Each type clears all three atlases and loads its own three images into them at
			// (0,0). It also reassigns the region fields used the next time systems are built, and
			// an unknown type keeps the current regions.
			mParticleTextureAtlas1.clearTextureAtlasSources();
			mParticleTextureAtlas2.clearTextureAtlasSources();
			mParticleTextureAtlas3.clearTextureAtlasSources();
			
		    this.mParticleTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas1, this, "gfx/e11.png", 0, 0);
		    this.mParticleTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas2, this,  "gfx/e12.png", 0, 0);
		    this.mParticleTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas3, this, "gfx/e13.png", 0, 0);
		}
		else if(ParticlesType.equalsIgnoreCase("type2"))
		{
			mParticleTextureAtlas1.clearTextureAtlasSources();
			mParticleTextureAtlas2.clearTextureAtlasSources();
			mParticleTextureAtlas3.clearTextureAtlasSources();
			
		    this.mParticleTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas1, this, "gfx/e21.png", 0, 0);
		    this.mParticleTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas2, this, "gfx/e22.png", 0, 0);
		    this.mParticleTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas3, this, "gfx/e23.png", 0, 0);
		}
		else if(ParticlesType.equalsIgnoreCase("type3"))
		{
			mParticleTextureAtlas1.clearTextureAtlasSources();
			mParticleTextureAtlas2.clearTextureAtlasSources();
			mParticleTextureAtlas3.clearTextureAtlasSources();
			
		    this.mParticleTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas1, this, "gfx/e31.png", 0, 0);
		    this.mParticleTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas2, this, "gfx/e32.png", 0, 0);
		    this.mParticleTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mParticleTextureAtlas3, this, "gfx/e33.png", 0, 0);
		}
		
		
		// Faster tiers raise speed and shorten lifetime. At normal speed, system 3 moves 220 to
		// 300 units per second for 5.2 s, covering about 1144 to 1560 units. At slow speed, system
		// 1 moves 60 to 100 for 18 s, covering about 1080 to 1800.
		if(ParticlesSpeed.equalsIgnoreCase("slow"))
		{
			MinSrcaMalaSpeed=60;
			MaxSrcaMalaSpeed =100;
			MinSrcaSrednjaSpeed=90;
			MaxSrcaSrednjaSpeed=130;
			MinSrcaVelikaSpeed=120;
			MaxSrcaVelikaSpeed=200;
			ExpiracijaMalih=18;
			ExpiracijaSrednjih=13;
			ExpiracijaVelikih=9.3f;
			
		}
		else if(ParticlesSpeed.equalsIgnoreCase("normal"))
		{
			MinSrcaMalaSpeed=160;
			MaxSrcaMalaSpeed =200;
			MinSrcaSrednjaSpeed=190;
			MaxSrcaSrednjaSpeed=230;
			MinSrcaVelikaSpeed=220;
			MaxSrcaVelikaSpeed=300;
			ExpiracijaMalih=7;
			ExpiracijaSrednjih=6;
			ExpiracijaVelikih=5.2f;
	
		}
		else if(ParticlesSpeed.equalsIgnoreCase("fast"))
		{
			MinSrcaMalaSpeed=260;
			MaxSrcaMalaSpeed =300;
			MinSrcaSrednjaSpeed=290;
			MaxSrcaSrednjaSpeed=330;
			MinSrcaVelikaSpeed=320;
			MaxSrcaVelikaSpeed=400;
			ExpiracijaMalih=5;
			ExpiracijaSrednjih=4;
			ExpiracijaVelikih=3.6f;
		}
		
		
		// Density sets the particle cap per system (3, 10 or 20), while the spawn rate stays at 1
		// to 3 per second.
		if(ParticlesDensity.equalsIgnoreCase("low"))
		{
			MinTravaParticle=1;
			MaxTravaParticle=3;
			MaxBrojCestica=3;
			
			MinTackice=1;
			MaxTackice=2;
			MaxCesticeTackice=10;
			
		}
		else if(ParticlesDensity.equalsIgnoreCase("normal"))
		{
			MinTravaParticle=1;
			MaxTravaParticle=3;
			MaxBrojCestica=10;
	
			MinTackice=2;
			MaxTackice=4;
			MaxCesticeTackice=15;
		}
		else if(ParticlesDensity.equalsIgnoreCase("high"))
		{
			MinTravaParticle=1;
			MaxTravaParticle=3;
			MaxBrojCestica=20;
			
			MinTackice=4;
			MaxTackice=6;
			MaxCesticeTackice=30;
		}
		
		
		// Each direction pairs an emitter on the far edge with a velocity pointing across the
		// square. Leftward uses Desno with negative X speeds, rightward uses Levo with positive X,
		// upward uses Odozdo with negative Y, and downward uses Odozgo with positive Y. Every
		// directional case adds a cross-axis jitter of -10 to 10.
		if(ParticlesDirection.equalsIgnoreCase("left"))
		{
			// Skips the rebuild when speed, density and direction all equal the last built ones,
			// so resuming with unchanged settings keeps the running systems and their live
			// particles.
			if(!trenutnaTravaBrzina.equalsIgnoreCase(ParticlesSpeed)||!trenutnaTravaGustina.equalsIgnoreCase(ParticlesDensity)||!trenutnaTravaPravac.equalsIgnoreCase(ParticlesDirection))
			{
				trenutnaTravaBrzina=ParticlesSpeed;
				trenutnaTravaGustina=ParticlesDensity;
				trenutnaTravaPravac=ParticlesDirection;
			
				
				// Old systems are detached before new ones are added, so each layer holds only the
				// current set; PozadinaEmiteriTackice is cleared too.
				PozadinaEmiteriZastaveIza.detachChildren();
				PozadinaEmiteriZastaveIspred.detachChildren();
				PozadinaEmiteriTackice.detachChildren();
			
				// The arguments are the emitter, the minimum and maximum spawn rate per second,
				// the particle cap, the texture region and the buffer manager.
				particleSystem1 = new BatchedPseudoSpriteParticleSystem(Desno, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion1, this.getVertexBufferObjectManager());
				// GL_SRC_ALPHA with GL_ONE adds the particle colour onto what lies behind it, so
				// overlapping particles brighten instead of covering each other.
				particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaMalih));
				particleSystem1.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.4f, 0.6f));
				// The X velocity runs from -MinSrcaMalaSpeed to -MaxSrcaMalaSpeed, for example
				// -160 to -200 at normal speed, moving particles from the right-hand strip toward
				// x=0.
				particleSystem1.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaMalaSpeed, -MaxSrcaMalaSpeed, -10, 10));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem1);
							
				particleSystem2 = new BatchedPseudoSpriteParticleSystem(Desno, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion2, this.getVertexBufferObjectManager());
				particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaSrednjih));
				particleSystem2.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 0.8f));
				particleSystem2.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaSrednjaSpeed, -MaxSrcaSrednjaSpeed, -10, 10));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem2);
						
				particleSystem3 = new BatchedPseudoSpriteParticleSystem(Desno, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion3, this.getVertexBufferObjectManager());
				particleSystem3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaVelikih));
				particleSystem3.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1));
				particleSystem3.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaVelikaSpeed, -MaxSrcaVelikaSpeed, -10, 10));
				// The third system, with the largest scale range, goes into the front layer and is
				// drawn over the other two.
				PozadinaEmiteriZastaveIspred.attachChild(particleSystem3);
			}
			
		}
		else if(ParticlesDirection.equalsIgnoreCase("right"))
		{
			if(!trenutnaTravaBrzina.equalsIgnoreCase(ParticlesSpeed)||!trenutnaTravaGustina.equalsIgnoreCase(ParticlesDensity)||!trenutnaTravaPravac.equalsIgnoreCase(ParticlesDirection))
			{
				trenutnaTravaBrzina=ParticlesSpeed;
				trenutnaTravaGustina=ParticlesDensity;
				trenutnaTravaPravac=ParticlesDirection;
			
				
				PozadinaEmiteriZastaveIza.detachChildren();
				PozadinaEmiteriZastaveIspred.detachChildren();
				PozadinaEmiteriTackice.detachChildren();

				// Rightward flow starts from Levo at x=-100, and positive X velocities carry the
				// particles toward x=1000.
				particleSystem1 = new BatchedPseudoSpriteParticleSystem(Levo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion1, this.getVertexBufferObjectManager());
				particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaMalih));
				particleSystem1.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.4f, 0.6f));
				particleSystem1.addParticleInitializer(new VelocityParticleInitializer<>(MinSrcaMalaSpeed,MaxSrcaMalaSpeed, -10, 10));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem1);
							
				particleSystem2 = new BatchedPseudoSpriteParticleSystem(Levo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion2, getVertexBufferObjectManager());
				particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaSrednjih));
				particleSystem2.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 0.8f));
				particleSystem2.addParticleInitializer(new VelocityParticleInitializer<>(MinSrcaSrednjaSpeed, MaxSrcaSrednjaSpeed, -10, 10));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem2);
						
				particleSystem3 = new BatchedPseudoSpriteParticleSystem(Levo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion3, getVertexBufferObjectManager());
				particleSystem3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaVelikih));
				particleSystem3.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1));
				particleSystem3.addParticleInitializer(new VelocityParticleInitializer<>(MinSrcaVelikaSpeed, MaxSrcaVelikaSpeed, -10, 10));
				PozadinaEmiteriZastaveIspred.attachChild(particleSystem3);
			
			}
		}
		else if(ParticlesDirection.equalsIgnoreCase("up"))
		{
			if(!trenutnaTravaBrzina.equalsIgnoreCase(ParticlesSpeed)||!trenutnaTravaGustina.equalsIgnoreCase(ParticlesDensity)||!trenutnaTravaPravac.equalsIgnoreCase(ParticlesDirection))
			{
				trenutnaTravaBrzina=ParticlesSpeed;
				trenutnaTravaGustina=ParticlesDensity;
				trenutnaTravaPravac=ParticlesDirection;
			
				
				PozadinaEmiteriZastaveIza.detachChildren();
				PozadinaEmiteriZastaveIspred.detachChildren();
				PozadinaEmiteriTackice.detachChildren();

				// Upward flow spawns on Odozdo at y=1100 and moves with negative Y velocity toward
				// y=0.
				particleSystem1 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion1, this.getVertexBufferObjectManager());
				particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaMalih));
				particleSystem1.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.4f, 0.6f));
				particleSystem1.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, -MinSrcaMalaSpeed,-MaxSrcaMalaSpeed));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem1);
							
				particleSystem2 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion2, getVertexBufferObjectManager());
				particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaSrednjih));
				particleSystem2.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 0.8f));
				particleSystem2.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, -MinSrcaSrednjaSpeed, -MaxSrcaSrednjaSpeed));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem2);
						
				particleSystem3 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion3, getVertexBufferObjectManager());
				particleSystem3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaVelikih));
				particleSystem3.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1));
				particleSystem3.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, -MinSrcaVelikaSpeed, -MaxSrcaVelikaSpeed));
				PozadinaEmiteriZastaveIspred.attachChild(particleSystem3);
			
			}
		}
		else if(ParticlesDirection.equalsIgnoreCase("down"))
		{
			if(!trenutnaTravaBrzina.equalsIgnoreCase(ParticlesSpeed)||!trenutnaTravaGustina.equalsIgnoreCase(ParticlesDensity)||!trenutnaTravaPravac.equalsIgnoreCase(ParticlesDirection))
			{
				trenutnaTravaBrzina=ParticlesSpeed;
				trenutnaTravaGustina=ParticlesDensity;
				trenutnaTravaPravac=ParticlesDirection;
			
				
				PozadinaEmiteriZastaveIza.detachChildren();
				PozadinaEmiteriZastaveIspred.detachChildren();
				PozadinaEmiteriTackice.detachChildren();
				
				// Downward flow spawns on Odozgo at y=-100 and moves with positive Y velocity.
				particleSystem1 = new BatchedPseudoSpriteParticleSystem(Odozgo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion1, this.getVertexBufferObjectManager());
				particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaMalih));
				particleSystem1.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.4f, 0.6f));
				particleSystem1.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, MinSrcaMalaSpeed, MaxSrcaMalaSpeed));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem1);
							
				particleSystem2 = new BatchedPseudoSpriteParticleSystem(Odozgo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion2, this.getVertexBufferObjectManager());
				particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaSrednjih));
				particleSystem2.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 0.8f));
				particleSystem2.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, MinSrcaSrednjaSpeed, MaxSrcaSrednjaSpeed));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem2);
						
				particleSystem3 = new BatchedPseudoSpriteParticleSystem(Odozgo, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion3, getVertexBufferObjectManager());
				particleSystem3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(ExpiracijaVelikih));
				particleSystem3.addParticleInitializer(new AlphaParticleInitializer<>(0.6f, 1));
				particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1));
				particleSystem3.addParticleInitializer(new VelocityParticleInitializer<>(-10, 10, MinSrcaVelikaSpeed, MaxSrcaVelikaSpeed));
				PozadinaEmiteriZastaveIspred.attachChild(particleSystem3);
			}
		}
		
		else if(ParticlesDirection.equalsIgnoreCase("random"))
		{
			if(!trenutnaTravaBrzina.equalsIgnoreCase(ParticlesSpeed)||!trenutnaTravaGustina.equalsIgnoreCase(ParticlesDensity)||!trenutnaTravaPravac.equalsIgnoreCase(ParticlesDirection))
			{
				trenutnaTravaBrzina=ParticlesSpeed;
				trenutnaTravaGustina=ParticlesDensity;
				trenutnaTravaPravac=ParticlesDirection;
			
				
				PozadinaEmiteriZastaveIza.detachChildren();
				PozadinaEmiteriZastaveIspred.detachChildren();
				PozadinaEmiteriTackice.detachChildren();
				// Random mode spawns anywhere in the 1000x1000 square and uses fixed lifetimes
				// instead of the Expiracija fields. Alpha comes from modifiers rather than from an
				// initializer.
				particleSystem1 = new BatchedPseudoSpriteParticleSystem(Random, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion1, this.getVertexBufferObjectManager());
				particleSystem1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(12));
				particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1.2f));
				// Drift on both axes runs from -MinSrcaSrednjaSpeed/2 to MaxSrcaSrednjaSpeed/2,
				// which is -95 to 115 at normal speed.
				particleSystem1.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaSrednjaSpeed/2, MaxSrcaSrednjaSpeed/2, -MinSrcaSrednjaSpeed/2, MaxSrcaSrednjaSpeed/2));
				// One-second fades alternate: alpha rises 0→1 during seconds 0 to 1, falls 1→0
				// during 1 to 2, and so on. This gives six pulses across the 12-second life.
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(0, 1, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(1, 2, 1, 0));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(2, 3, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(3, 4, 1, 0));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(4, 5, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(5, 6, 1, 0));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(6, 7, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(7, 8, 1, 0));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(8, 9, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(9, 10, 1, 0));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(10, 11, 0, 1));
				particleSystem1.addParticleModifier(new AlphaParticleModifier<>(11, 12, 1, 0));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem1);
				particleSystem2 = new BatchedPseudoSpriteParticleSystem(Random, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion2, this.getVertexBufferObjectManager());
				particleSystem2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(20));
				particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1.2f));
				particleSystem2.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaVelikaSpeed/2, MaxSrcaVelikaSpeed/2, -MinSrcaVelikaSpeed/2, MaxSrcaVelikaSpeed/2));
				// Uses the same pattern in two-second steps over the 20-second life, giving five
				// pulses.
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(0, 2, 0, 1));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(2, 4, 1, 0));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(4, 6, 0, 1));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(6, 8, 1, 0));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(8, 10, 0, 1));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(10, 12, 1, 0));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(12, 14, 0, 1));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(14, 16, 1, 0));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(16, 18, 0, 1));
				particleSystem2.addParticleModifier(new AlphaParticleModifier<>(18, 20, 1, 0));
				PozadinaEmiteriZastaveIza.attachChild(particleSystem2);
				particleSystem3 = new BatchedPseudoSpriteParticleSystem(Random, MinTravaParticle, MaxTravaParticle, MaxBrojCestica, mParticleTextureRegion3, this.getVertexBufferObjectManager());
				particleSystem3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				// Two-second steps over a 12-second life give three pulses.
				particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(12));
				particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.8f, 1.2f));
				particleSystem3.addParticleInitializer(new VelocityParticleInitializer<>(-MinSrcaMalaSpeed/2, MaxSrcaMalaSpeed/2, MinSrcaMalaSpeed/2, -MaxSrcaMalaSpeed/2));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(0, 2, 0, 1));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(2, 4, 1, 0));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(4, 6, 0, 1));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(6, 8, 1, 0));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(8, 10, 0, 1));
				particleSystem3.addParticleModifier(new AlphaParticleModifier<>(10, 12, 1, 0));
				PozadinaEmiteriZastaveIspred.attachChild(particleSystem3);
			
			}
		}
		
	
	}
	/**
	 * Rounds through the decimal text of the float with ROUND_HALF_DOWN, so 0.125f becomes 0.12
	 * and 0.126f becomes 0.13. A null argument fails with NullPointerException when it is unboxed.
	 */
	public static Float precision(int decimalPlace, Float d) {
	    BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
	    return bd.floatValue();
	}
	
	
	/**
	 * Returns a value in [min, max], both ends included. For example, min 2 and max 4 call
	 * nextInt(3) and add 2, giving 2, 3 or 4. If min > max, or if max - min + 1 overflows int, the
	 * bound is not positive and nextInt throws IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {

	    // In a type position, Random names java.util.Random rather than the emitter field of the
	    // same name; a new generator is created on every call.
	    Random rand = new Random();

	    // nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}
	
	 /**
	  * Maps the display rotation to a label, stores it in the orientation field and returns it.
	  * ROTATION_0 gives "portrait", 90 gives "landscape", and 180 gives "reverse portrait".
	  * ROTATION_270 or any other value gives "reverse landscape".
	  */
	 public String getRotation(Context context){
	        // Display.getOrientation returns the same Surface rotation constants as getRotation.
	        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
	        switch (rotation){
	            case Surface.ROTATION_0: orientation = "portrait";
	            				 return "portrait";
	            case Surface.ROTATION_90: orientation = "landscape";
	            				   return "landscape";
	            case Surface.ROTATION_180: orientation = "reverse portrait";
	            						return "reverse portrait";
	            default: orientation = "reverse landscape";
	            		return "reverse landscape";
	        }
	    }

	@Override
	public void onTouchEvent(MotionEvent pSceneTouchEvent) {
	}

		
	
}

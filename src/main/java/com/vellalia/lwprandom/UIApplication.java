/*
 * Works out screen-dependent sizes once, when the process starts, and shares them with app-wide
 * counts through static fields that other classes read. onCreate measures the diagonal in inches
 * first, then uses it to pick one of three sizing rules for the native item height and width. It
 * then replaces the notification count with a string resource and the background count with the
 * number of matching asset files. Until onCreate has run, readers see the field defaults.
 */
package com.vellalia.lwprandom;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

import junit.framework.Assert;

public class UIApplication extends Application {

	public static DisplayMetrics metrics;
	
	public static int nativeItemHeight;
	public static int nativeItemWidth;
	public static final String LOG_TAG = "LWP_LOG";

	public static int NUM_OF_NOTIFICATIONS = 5;

	public static String DEFAULT_FB_INTERSTITIAL_ON_START = "yes";
	public static String DEFAULT_FB_INTERSTITIAL_ON_EXIT = "yes";

	public static int TOTAL_NUM_OF_BGDS = 10;

	public static String SHARED_PREFS_NAME = "shared_prefs";
	public static double screenInches = 0;
	public static boolean SET = false;

	@Override
	public void onCreate() {
		super.onCreate();
		screenInches = getScreenSizeInInch();
		metrics = getBaseContext().getResources().getDisplayMetrics();
		if (screenInches <= 6) {
			// Height scales with screen height: a 1280-pixel-high screen gives 270*1280/1776 = 194
			// after integer division.
			nativeItemHeight = (int) (270 * metrics.heightPixels / 1776 + 0.5f);
			nativeItemWidth = metrics.widthPixels - 2 * UIApplication
					.convertDipToPixels(20, getApplicationContext());
		} else if (screenInches > 6 && screenInches < 9) {
			// Screens from just over 6 up to under 9 inches use fixed dip sizes; a diagonal of
			// exactly 6 takes the first branch, and 9 or more takes the last.
			nativeItemHeight = UIApplication.convertDipToPixels(130,
					getApplicationContext());
			nativeItemWidth = metrics.widthPixels - 2 * UIApplication
					.convertDipToPixels(20, getApplicationContext());
		} else {
			nativeItemHeight = UIApplication.convertDipToPixels(180,
					getApplicationContext());
			nativeItemWidth = metrics.widthPixels - 2 * UIApplication
					.convertDipToPixels(25, getApplicationContext());
		}

		NUM_OF_NOTIFICATIONS = Integer.parseInt(getApplicationContext().getResources().getString(R.string.number_of_notifications));
		
		getBgNumber(getApplicationContext());

	}

	/**
	 * Counts the background images ("bg*") in the gfx assets folder.
	 */
	public void getBgNumber(Context context) {

		Assert.assertNotNull(context);

		int num = 0;
		try {
			for (String s : context.getAssets().list("gfx")) {
				if (s.startsWith("bg"))
					num++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The count replaces the default of 10 even when listing fails part way, so an IOException
		// can leave it lower, down to 0.
		TOTAL_NUM_OF_BGDS = num;
	}

	public static int convertDipToPixels(float dips, Context context) {
		return (int) (dips
				* context.getResources().getDisplayMetrics().density + 0.5f);
	}

	double getScreenSizeInInch() {
		// Calculate screen size
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		int densityDpi = metrics.densityDpi;
		// Example: 1080x1920 pixels at 480 dpi gives sides of 2.25 and 4 inches, so the diagonal
		// is sqrt(5.0625+16) ≈ 4.59.
		double screenDiagonal = Math.sqrt(Math.pow((double) widthPixels / (double) densityDpi,
				2) + Math.pow((double) heightPixels / (double) densityDpi, 2));
		return screenDiagonal;
	}

}

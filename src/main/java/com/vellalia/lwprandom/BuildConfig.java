package com.vellalia.lwprandom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellalia.weedlivewallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comCUTEWeedLiveWallpaper";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "4.2";
}

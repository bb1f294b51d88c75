package com.cyrefen.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yueyu.doupo.aligames";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4147;
  public static final String VERSION_NAME = "1.0.0.11";
}

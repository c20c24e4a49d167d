package com.callavia.audioplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.callavia.audioplayer";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_LOG_FLAG = false;
}

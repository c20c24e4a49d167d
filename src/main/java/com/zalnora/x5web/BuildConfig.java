package com.zalnora.x5web;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zalnora.x5web";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://www.voicenotes.example/";
  public static final String SHARE_URL = "https://m.voicenotes.example/";
  public static final boolean DEBUG_LOG_FLAG = false;
  public static final String PROTOCOL_URL = "https://m.voicenotes.example/help/agreement.html";
  public static final String HELP_URL = "https://m.voicenotes.example/help/help_android.html";
}

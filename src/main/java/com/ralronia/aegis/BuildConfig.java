package com.ralronia.aegis;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralronia.aegis";
  public static final String BUILD_TYPE = "release";
  public static final int VDO_VERSION_CODE = 72;
  public static final String VDO_VERSION_NAME = "1.14.1";
  public static final String EXOPLAYER_VERSION = "2.18.1";
}

package com.tech.individual;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tech.littleengle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "little_angel";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2.12";
}

package com.jalderio.amld.demo;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalderio.amld.demo";
  public static final String BUILD_TYPE = "debug";
}

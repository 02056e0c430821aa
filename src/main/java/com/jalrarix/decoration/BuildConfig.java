package com.jalrarix.decoration;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrarix.decoration";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "web_download";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = 15;
}

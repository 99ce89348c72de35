package com.dradenor.qfy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradenor.qfy";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.68";
  public static final int VERSION_CODE = 106;
}

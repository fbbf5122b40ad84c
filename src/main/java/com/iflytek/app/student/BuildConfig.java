package com.iflytek.app.student;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.icola.student";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "changyan";
  public static final int VERSION_CODE = 2021030901;
  public static final String VERSION_NAME = "3.3.1";
}

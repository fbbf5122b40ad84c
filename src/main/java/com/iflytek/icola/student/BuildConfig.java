package com.iflytek.icola.student;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.icola.student";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "changyan";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}

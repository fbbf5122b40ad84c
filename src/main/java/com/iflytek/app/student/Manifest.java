/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.iflytek.app.student;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.iflytek.icola.student.permission.JPUSH_MESSAGE";
  }
}

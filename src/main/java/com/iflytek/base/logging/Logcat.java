package com.iflytek.base.logging;

/**
 * The base library's name for {@link com.iflytek.logging.Logcat}.
 */
public class Logcat extends com.iflytek.logging.Logcat {
}

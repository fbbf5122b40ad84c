package com.iflytek.base.utils;

import android.app.Application;

/**
 * Holds the Application that {@link #init} was given, for code with no context of its own.
 */
public class ApplicationUtils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}

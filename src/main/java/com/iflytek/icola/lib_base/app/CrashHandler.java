/*
 * Installs a process-wide default handler for uncaught exceptions that logs the crash with the
 * thread name, then passes it to the handler installed before init.
 */
package com.iflytek.icola.lib_base.app;

import android.content.Context;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * Logs an uncaught exception, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stops a second init from storing this handler as its own predecessor, which would make
        // uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        MyLogUtil.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        // Null when no handler existed before init or init never ran; the crash is then only
        // logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}

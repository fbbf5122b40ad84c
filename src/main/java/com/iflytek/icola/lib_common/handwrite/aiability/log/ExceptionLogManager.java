/*
 * Lazily created process-wide holder for a single ExceptionLogListener. Setting a listener
 * replaces the previous one, and the getter returns null until one is set.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.log;

public class ExceptionLogManager {
    private static volatile ExceptionLogManager sInstance;
    private ExceptionLogListener mExceptionLogListener;

    public static ExceptionLogManager getInstance() {
        // Double-checked locking: volatile publishes the built instance to all threads, and the
        // inner check stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (ExceptionLogManager.class) {
                if (sInstance == null) {
                    sInstance = new ExceptionLogManager();
                }
            }
        }
        return sInstance;
    }

    public void setExceptionLogListener(ExceptionLogListener exceptionLogListener) {
        mExceptionLogListener = exceptionLogListener;
    }

    public ExceptionLogListener getExceptionLogListener() {
        return mExceptionLogListener;
    }
}

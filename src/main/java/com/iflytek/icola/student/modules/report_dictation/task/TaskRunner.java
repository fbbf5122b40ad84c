package com.iflytek.icola.student.modules.report_dictation.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** One shared background thread for slow work, and the main thread to hand results back to. */
public class TaskRunner {
    private static Handler backHandler;
    private static Handler uiHandler;

    public static synchronized Handler getBackHandler() {
        if (backHandler == null) {
            HandlerThread thread = new HandlerThread("TaskRunner");
            thread.start();
            backHandler = new Handler(thread.getLooper());
        }
        return backHandler;
    }

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}

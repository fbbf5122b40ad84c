/*
 * Throttles runnables on a time window, 300 ms unless given in the constructor. A post made while
 * idle runs at once and opens a window. Posts made during the window only overwrite one pending
 * slot, so only the latest survives. When the window closes on the main looper, that pending
 * runnable runs and opens the next window.
 */
package com.iflytek.icola.student.modules.recite.helper;

import android.os.Handler;
import android.os.Looper;

public class FrequencyControlHelper {
    static final int DEFAULT_FREQUENCY = 300;
    private Handler mUIHandler;
    private boolean mIsRunning;

    private int mFrequency = DEFAULT_FREQUENCY;
    private Runnable mNextRunnable;

    public FrequencyControlHelper() {

    }

    public FrequencyControlHelper(int frequency) {
        mFrequency = frequency;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void postRunable(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (isRunning()) {
            // Earlier pending runnables are replaced, not queued: three posts inside one window
            // run only the third.
            mNextRunnable = runnable;
        } else {
            mIsRunning = true;
            // Runs synchronously on the caller's thread, while the window-closing callback always
            // runs on the main thread.
            runnable.run();


            if (mUIHandler == null) {
                mUIHandler = new Handler(Looper.getMainLooper());
            }
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsRunning = false;
                    onRunFinish();
                }
            }, mFrequency);


        }
    }

    private void onRunFinish() {
        if (mNextRunnable != null) {
            // mIsRunning was just cleared, so this runs the pending runnable at once and opens a
            // new window before the slot is emptied.
            postRunable(mNextRunnable);
            mNextRunnable = null;
        }
    }


}

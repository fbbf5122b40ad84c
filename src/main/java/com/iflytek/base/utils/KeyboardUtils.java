package com.iflytek.base.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 0;

    public interface SoftKeyboardListener {
        /**
         * {@link #STATUS_OPEN} when the soft keyboard shows, {@link #STATUS_CLOSE} when it hides.
         */
        void callback(int status);
    }

    /**
     * Watches the root view's visible height and reports each change of keyboard state: the
     * keyboard counts as shown when it hides more than a quarter of the view.
     */
    public static void hasShowSoftKeyboard(final View rootView, final SoftKeyboardListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastStatus = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int height = rootView.getRootView().getHeight();
                int status = height - visible.bottom > height / 4 ? STATUS_OPEN : STATUS_CLOSE;
                if (status != mLastStatus) {
                    if (mLastStatus != -1 || status == STATUS_OPEN) {
                        listener.callback(status);
                    }
                    mLastStatus = status;
                }
            }
        });
    }
}

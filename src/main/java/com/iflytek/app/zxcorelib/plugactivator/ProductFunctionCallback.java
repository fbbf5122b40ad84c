/*
 * Carries a function's result code and payload; PlugManager.startFunction sends -2 when no result
 * exists.
 */
package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;

public interface ProductFunctionCallback {
    void functionCallback(Context context, int resultCode, Object object);
}

/*
 * Callback handing back a loaded Bitmap together with its string key.
 */
package com.iflytek.icola.lib_common.listener;

import android.graphics.Bitmap;

public interface OnLoadCompleteListener {

    void onLoadComplete(String key, Bitmap bitmap);
}

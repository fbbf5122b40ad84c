/*
 * Callbacks for one image load: start, failure with its exception, or completion with a Bitmap.
 */
package com.iflytek.base.imageloader.listener;

import android.graphics.Bitmap;

public interface ImageLoadListener {

    void onLoadingStarted();

    void onLoadingFailed(Exception e);

    void onLoadingComplete(Bitmap bitmap);
}

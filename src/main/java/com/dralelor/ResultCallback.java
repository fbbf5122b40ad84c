/*
 * Callbacks for a decoded barcode result with its bitmap, and for viewfinder redraws.
 */
package com.dralelor;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface ResultCallback {

    void handleDecode(Result result, Bitmap barcode);

    void drawViewfinder();
}

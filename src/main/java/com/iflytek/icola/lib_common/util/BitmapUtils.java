/*
 * Rotates or rescales a bitmap by building a Matrix and passing it to Bitmap.createBitmap with
 * filtering turned on.
 */
package com.iflytek.icola.lib_common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片旋转、缩放。
 */
public class BitmapUtils {

    /**
     * 按角度（顺时针）旋转图片，返回新图。
     */
    public static Bitmap rotateBitmapNew(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片缩放到给定的宽高。
     */
    public static Bitmap zoomImageNew(Bitmap bitmap, double newWidth, double newHeight) {
        Matrix matrix = new Matrix();
        // Each scale factor is target size over source size: 200 px wide scaled to 100 gives 0.5;
        // the float cast applies to newWidth before the division.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

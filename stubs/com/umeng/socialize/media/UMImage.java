// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): a picture to share, from a bitmap
// or a resource; the stand-in sends no pictures.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}

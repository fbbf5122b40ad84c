/*
 * Decodes base64 image text, with or without a data-address prefix, into a drawable, through one
 * shared instance.
 */
package com.iflytek.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class ImageCodeUtils {
    private static final ImageCodeUtils INSTANCE = new ImageCodeUtils();

    public static ImageCodeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The image in a data address such as "data:image/png;base64,...", or null when it isn't one.
     */
    public Drawable getDrawableFromStream(String dataUrl) {
        if (dataUrl == null) {
            return null;
        }
        // Everything after the first "base64," is taken as the payload; with no marker the whole
        // string is decoded.
        int comma = dataUrl.indexOf("base64,");
        String data = comma < 0 ? dataUrl : dataUrl.substring(comma + "base64,".length());
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray gives null for bytes that are not an image, and that becomes the
            // null result here.
            return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

/*
 * A Glide bitmap transformation that draws the source centred in a square the size of its shorter
 * side and clipped to a circle, with optional rings. transform paints in a fixed order: first the
 * background disc, then the image circle, then the border stroke on top. equals, hashCode and
 * updateDiskCacheKey all derive from the same four settings, so Glide treats transforms with equal
 * settings as one in its caches.
 */
package com.iflytek.base.imageloader.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle, optionally inside a border ring of borderWidth px and a
 * background ring of bgWidth px around it.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final float mBorderWidth;
    private final int mBorderColor;
    private final int mBgWidth;
    private final int mBgColor;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0, 0, 0);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor, int bgWidth, int bgColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBgWidth = bgWidth;
        mBgColor = bgColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output side is the source's shorter edge, e.g.
        // 300x200 gives 200x200.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        if (mBgWidth > 0) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(mBgColor);
            // The background fills the whole circle, and the image drawn next covers its middle,
            // so only an outer ring of bgWidth stays visible.
            canvas.drawCircle(radius, radius, radius, bg);
        }
        // The image radius shrinks by both ring widths, e.g. size 200, bgWidth 10 and border 4
        // give 100 - 10 - 4 = 86; it is clamped to 0 below if the rings exceed the radius.
        float imageRadius = radius - mBgWidth - mBorderWidth;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shift centres the source on the square: a 300x200 source moves by -50 on x, so its
        // middle 200 columns are drawn.
        matrix.setTranslate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(radius, radius, Math.max(imageRadius, 0), paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mBorderColor);
            // A stroke is centred on its path, so a radius of 100 - 10 - 2 = 88 with width 4
            // covers 86 to 90, between the image and the background ring.
            canvas.drawCircle(radius, radius, radius - mBgWidth - mBorderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        // The context given to the constructors plays no part in identity; only the four settings
        // are compared.
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor
                && other.mBgWidth == mBgWidth && other.mBgColor == mBgColor;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private String key() {
        // The same string feeds hashCode and the disk cache key, so a new setting must be added
        // here and in equals to keep differently drawn images apart in the cache.
        return getClass().getName() + mBorderWidth + "," + mBorderColor + "," + mBgWidth + "," + mBgColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Applies Glide's center crop and then draws the cropped bitmap again with rounded corners. Glide
 * calls transform, which crops through the superclass and then hands the result to roundCrop. The
 * corner radius is fixed in the constructor, and the same value feeds equality, hashing and the
 * disk-cache key, so transformations with equal radii share cached results.
 */
package com.iflytek.base.imageloader.transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * Glide圆角矩形，默认圆角4dp
 */

public class GlideRoundRectTFCenterCrop extends CenterCrop {

	private float radius = 0f;

	public GlideRoundRectTFCenterCrop(Context context) {
		this(context, 4);// 默认是4dp的圆角
	}

	public GlideRoundRectTFCenterCrop(Context context, int dp) {
		super();
		// The radius is in pixels. It uses the system display density, not the passed context. For
		// example, density 3.0 with dp 4 gives 12px.
		radius = Resources.getSystem().getDisplayMetrics().density * dp;// 乘以dp
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
			int outWidth, int outHeight) {
		Bitmap transform = super.transform(pool, toTransform, outWidth,
				outHeight);
		return roundCrop(pool, transform);
	}

	private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
		if (source == null) {
			return null;
		}
		// A bitmap is reused from Glide's pool when one of the same size and ARGB_8888 config is
		// free. Otherwise a new one is allocated below.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(),
				Bitmap.Config.ARGB_8888);// 获取一张ARGB_8888的位图
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// CLAMP stretches edge pixels if the shape goes past the bitmap. Here the rect matches the
		// source size exactly.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));// 设置画笔渲染器
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		// Only the rounded-rect area is painted, so the corner pixels outside the arc keep the
		// result bitmap's existing contents.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		return result;
	}

	public String getId() {
		// The radius is rounded for the id, so 12.0 becomes "…GlideRoundRectTFCenterCrop12". Radii
		// that compare equal in equals always give the same id and hash.
		return getClass().getName() + Math.round(radius);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GlideRoundRectTFCenterCrop
				&& Float.compare(((GlideRoundRectTFCenterCrop) o).radius, radius) == 0;
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// The id bytes are fed into the digest, so cached results differ per radius.
		messageDigest.update(getId().getBytes(Key.CHARSET));
	}

}

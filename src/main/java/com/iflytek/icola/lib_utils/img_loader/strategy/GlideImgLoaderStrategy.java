/*
 * Implements the image-loader interface on Glide. Most methods forward their arguments to one
 * base-library strategy instance. loadRoundCornorImage without a listener maps to that strategy's
 * round-rectangle center-crop call. The two bitmap loads that take a listener build their own
 * Glide requests. They call onLoadingStarted first, then Glide loads asynchronously into a target
 * from listenerTarget that shows the bitmap and reports success or failure.
 */
package com.iflytek.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.base.imageloader.strategy.GlideImageLoaderStrategy;
import com.iflytek.base.imageloader.transformation.GlideRoundRectTFCenterCrop;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;

/**
 * Glide loading, done by the base library's {@link GlideImageLoaderStrategy} but for
 * loadImageBitmap, which keeps the file's own pixels.
 */
public class GlideImgLoaderStrategy implements IImageLoaderStrategy {
    /**
     * The single delegate shared by all forwarding methods of this instance.
     */
    private final GlideImageLoaderStrategy mGlide = new GlideImageLoaderStrategy();

    /**
     * Methods that only call mGlide pass their arguments through in the same order; caching,
     * placeholders and error images are the base library's behaviour.
     */
    @Override
    public void loadImage(String url, ImageView iv) {
        mGlide.loadImage(url, iv);
    }

    @Override
    public void loadImage(int resId, ImageView iv) {
        mGlide.loadImage(resId, iv);
    }

    @Override
    public void loadImage(String url, ImageView iv, ImageLoadListener listener) {
        mGlide.loadImage(url, iv, listener);
    }

    /**
     * Shows the picture and hands its bitmap in the file's own pixels, not decoded at the view's
     * size: callers place the file's coordinates (anchor boxes, crops) on it.
     */
    @Override
    public void loadImageBitmap(String url, ImageView iv, final ImageLoadListener listener) {
        // The listener is called before anything else, so it must not be null.
        listener.onLoadingStarted();
        // Glide.with on the view's context ties the request to that screen's lifecycle. With
        // override(SIZE_ORIGINAL) Glide does not downsample, so a 4000×3000 photo is decoded at
        // 4000×3000 even in a 400 px view, using its full memory.
        Glide.with(iv.getContext()).asBitmap().load(url).override(Target.SIZE_ORIGINAL).into(listenerTarget(iv, listener));
    }

    @Override
    public void loadImage(String url, int placeholderResId, ImageView iv) {
        mGlide.loadImage(url, placeholderResId, iv);
    }

    @Override
    public void loadImage(String url, int placeholderResId, int errorResId, ImageView iv) {
        mGlide.loadImage(url, placeholderResId, errorResId, iv);
    }

    @Override
    public void loadImageAutoFit(String url, int placeholderResId, int errorResId, ImageView iv) {
        mGlide.loadImageAutoFit(url, placeholderResId, errorResId, iv);
    }

    @Override
    public void loadCircleImage(int resId, ImageView iv) {
        mGlide.loadCircleImage(resId, iv);
    }

    @Override
    public void loadCircleImage(String url, ImageView iv) {
        mGlide.loadCircleImage(url, iv);
    }

    @Override
    public void loadCircleImage(String url, int placeholderResId, ImageView iv) {
        mGlide.loadCircleImage(url, placeholderResId, iv);
    }

    @Override
    public void loadCircleImage(String url, int placeholderResId, int errorResId, ImageView iv) {
        mGlide.loadCircleImage(url, placeholderResId, errorResId, iv);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borderColor) {
        mGlide.loadCircleBorderImage(url, placeholderResId, errorResId, iv, borderWidth, borderColor);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borderColor,
                                      int bgWidth, int bgColor) {
        mGlide.loadCircleBorderImage(url, placeholderResId, errorResId, iv, borderWidth, borderColor, bgWidth, bgColor);
    }

    @Override
    public void loadGifImage(String url, ImageView iv) {
        mGlide.loadGifImage(url, iv);
    }

    @Override
    public void loadGifImage(String url, int placeholderResId, ImageView iv) {
        mGlide.loadGifImage(url, placeholderResId, iv);
    }

    @Override
    public void loadGifImage(String url, int placeholderResId, int errorResId, ImageView iv) {
        mGlide.loadGifImage(url, placeholderResId, errorResId, iv);
    }

    @Override
    public void saveImage(Context context, String url, String dirPath, String fileName, ImageSaveListener listener) {
        mGlide.saveImage(context, url, dirPath, fileName, listener);
    }

    @Override
    public void clearImageDiskCache(Context context) {
        mGlide.clearImageDiskCache(context);
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        mGlide.clearImageMemoryCache(context);
    }

    @Override
    public void trimMemory(Context context, int level) {
        mGlide.trimMemory(context, level);
    }

    @Override
    public String getCacheSize(Context context) {
        return mGlide.getCacheSize(context);
    }

    @Override
    public long getCacheSizeByte(Context context) {
        return mGlide.getCacheSizeByte(context);
    }

    @Override
    public void loadRoundCornorImage(String url, int placeholderResId, int errorResId, ImageView iv, int radiusDp) {
        // The radius is passed on as dp, unchanged.
        mGlide.loadRoundRectangleImageCenterCrop(url, placeholderResId, errorResId, iv, radiusDp);
    }

    /**
     * Shows the picture as the overload without a listener does; the listener gets the rounded
     * bitmap that is shown.
     */
    @Override
    public void loadRoundCornorImage(String url, int placeholderResId, int errorResId, ImageView iv, int radiusDp, final ImageLoadListener listener) {
        // As in loadImageBitmap, the listener must not be null and hears the start before the
        // request begins.
        listener.onLoadingStarted();
        // Glide treats a resource id of 0 as no placeholder or error picture.
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(placeholderResId).error(errorResId)
                .transform(new GlideRoundRectTFCenterCrop(iv.getContext(), radiusDp));
        // The explicit transform replaces the scale-type crop Glide would add, and asBitmap makes
        // the listener receive the rounded bitmap itself.
        Glide.with(iv.getContext()).asBitmap().load(url).apply(options).into(listenerTarget(iv, listener));
    }

    /** Shows the bitmap in the view, as Glide's own target does, and tells the listener. */
    private static BitmapImageViewTarget listenerTarget(ImageView iv, final ImageLoadListener listener) {
        // Glide cancels an earlier request when a new target is attached to the same view. A
        // listener whose load is replaced that way may hear neither callback.
        return new BitmapImageViewTarget(iv) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The super call puts the bitmap into the view first, so the listener sees the
                // view already updated.
                super.onResourceReady(resource, transition);
                listener.onLoadingComplete(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Glide's failure cause is not passed on; the listener gets an empty Exception and
                // can't tell why loading failed.
                listener.onLoadingFailed(new Exception());
            }
        };
    }
}

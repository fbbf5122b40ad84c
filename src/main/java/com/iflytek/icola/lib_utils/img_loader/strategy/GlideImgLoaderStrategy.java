package com.iflytek.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.base.imageloader.strategy.GlideImageLoaderStrategy;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;

/**
 * Glide loading, done by the base library's {@link GlideImageLoaderStrategy}.
 */
public class GlideImgLoaderStrategy implements IImageLoaderStrategy {
    private final GlideImageLoaderStrategy mGlide = new GlideImageLoaderStrategy();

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

    @Override
    public void loadImageBitmap(String url, ImageView iv, ImageLoadListener listener) {
        mGlide.loadImage(url, iv, listener);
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
        mGlide.loadRoundRectangleImageCenterCrop(url, placeholderResId, errorResId, iv, radiusDp);
    }
}

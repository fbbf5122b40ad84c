/*
 * Declares what an image loader offers. It can load from a URL or resource into an ImageView, with
 * a placeholder, error image, circle or border crop, rounded corners, GIF playback or a listener.
 * It can also save a downloaded image and measure, trim or clear the caches. ImgLoaderManager
 * returns GlideImgLoaderStrategy as the implementation.
 */
package com.iflytek.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;

/**
 * How {@link com.iflytek.icola.lib_utils.img_loader.ImgLoader} loads images. Resource ids of 0
 * mean no placeholder or error image.
 */
public interface IImageLoaderStrategy {
    void loadImage(String url, ImageView iv);

    void loadImage(int resId, ImageView iv);

    /**
     * The listener hears the start, then completion with the bitmap or failure.
     */
    void loadImage(String url, ImageView iv, ImageLoadListener listener);

    /**
     * Unlike the listener overload of loadImage, the bitmap handed over keeps the file's own pixel
     * size in GlideImgLoaderStrategy.
     */
    void loadImageBitmap(String url, ImageView iv, ImageLoadListener listener);

    void loadImage(String url, int placeholderResId, ImageView iv);

    void loadImage(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadImageAutoFit(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadCircleImage(int resId, ImageView iv);

    void loadCircleImage(String url, ImageView iv);

    void loadCircleImage(String url, int placeholderResId, ImageView iv);

    void loadCircleImage(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borderColor);

    void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borderColor,
                               int bgWidth, int bgColor);

    void loadGifImage(String url, ImageView iv);

    void loadGifImage(String url, int placeholderResId, ImageView iv);

    void loadGifImage(String url, int placeholderResId, int errorResId, ImageView iv);

    /**
     * Downloads the image into dirPath as fileName plus the image's own extension; call it off
     * the main thread.
     */
    void saveImage(Context context, String url, String dirPath, String fileName, ImageSaveListener listener);

    /**
     * Clearing the disk cache does file I/O.
     */
    void clearImageDiskCache(Context context);

    void clearImageMemoryCache(Context context);

    void trimMemory(Context context, int level);

    /**
     * The cache size as display text; getCacheSizeByte gives the same measure as a byte count.
     */
    String getCacheSize(Context context);

    long getCacheSizeByte(Context context);

    /**
     * radiusDp is the corner radius in density-independent pixels.
     */
    void loadRoundCornorImage(String url, int placeholderResId, int errorResId, ImageView iv, int radiusDp);

    /**
     * The listener receives the rounded bitmap that is shown in the view.
     */
    void loadRoundCornorImage(String url, int placeholderResId, int errorResId, ImageView iv, int radiusDp, ImageLoadListener listener);
}

/*
 * Declares the image operations the app uses independently of a specific library. These cover
 * plain, circle, bordered circle, rounded-rectangle and GIF loading into an ImageView, plus saving
 * to disk, clearing and sizing caches, and fetching a Bitmap synchronously. Each loading family
 * grows from a short form to a full form that takes placeholder and error resource ids. The Glide
 * implementation routes every short form to its full form with default ids.
 */
package com.iflytek.base.imageloader.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.base.imageloader.listener.ImageLoadListener;
import com.iflytek.base.imageloader.listener.ImageSaveListener;

public interface IImageLoaderStrategy {
    // 通用加载图片接口

    void loadImage(String url, ImageView iv);

    void loadImage(int resId, ImageView iv);

    /**
     * This is the only load that reports progress. The start callback comes before the request,
     * completion delivers the loaded Bitmap, and failure carries an Exception.
     */
    void loadImage(String url, ImageView iv, ImageLoadListener loadListener);

    /**
     * When only one placeholder id is given, the Glide implementation also uses it as the error
     * image.
     */
    void loadImage(String url, int placeholderResId, ImageView iv);

    void loadImage(int resId, int placeholderResId, ImageView iv);

    void loadImage(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadImage(int resId, int placeholderResId, int errorResId, ImageView iv);

    /**
     * In the Glide implementation this variant skips animation and caches only the decoded result
     * on disk.
     */
    void loadImageAutoFit(String url, int placeholderResId, int errorResId, ImageView iv);



    //圆形图片

    void loadCircleImage(String url, ImageView iv);

    void loadCircleImage(int resId, ImageView iv);

    void loadCircleImage(String url, int placeholderResId, ImageView iv);

    void loadCircleImage(int resId, int placeholderResId, ImageView iv);

    /**
     * An id of 0 or below means no placeholder or no error drawable.
     */
    void loadCircleImage(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadCircleImage(int resId, int placeholderResId, int errorResId, ImageView iv);

    //圆形不裁剪  带border边

    void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth,
                               int borederColor);


    /**
     * Adds a background width and color to the bordered circle. The shorter form passes 0 for
     * both.
     */
    void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth,
                               int borederColor, int bgWidth, int bgColor);


    //圆角

    void loadRoundRectangleImage(String url, ImageView iv, int radius);

    /**
     * In the Glide implementation these delegate to the center-crop variants below with the same
     * arguments.
     */
    void loadRoundRectangleImage(int resId, ImageView iv, int radius);

    void loadRoundRectangleImage(String url, int placeholderResId, ImageView iv, int radius);

    void loadRoundRectangleImage(int resId, int placeholderResId, ImageView iv, int radius);

    void loadRoundRectangleImage(String url, int placeholderResId, int errorResId, ImageView iv, int radius);

    void loadRoundRectangleImage(int resId, int placeholderResId, int errorResId, ImageView iv, int radius);


    //圆角并且裁剪
    void loadRoundRectangleImageCenterCrop(String url, ImageView iv, int radius);

    /**
     * In the Glide implementation this form uses resId itself as placeholder and error image.
     */
    void loadRoundRectangleImageCenterCrop(int resId, ImageView iv, int radius);

    void loadRoundRectangleImageCenterCrop(String url, int placeholderResId, ImageView iv, int radius);

    void loadRoundRectangleImageCenterCrop(int resId, int placeholderResId, ImageView iv, int radius);

    void loadRoundRectangleImageCenterCrop(String url, int placeholderResId, int errorResId,
                                           ImageView iv, int radius);

    void loadRoundRectangleImageCenterCrop(int resId, int placeholderResId, int errorResId,
                                           ImageView iv, int radius);



    /**
     * Gif
     */
    void loadGifImage(String url, ImageView iv);

    /**
     * Loads an animated GIF; in the Glide implementation the memory cache is skipped.
     */
    void loadGifImage(int gifResId, ImageView iv);

    void loadGifImage(String url, int placeholderResId, ImageView iv);

    void loadGifImage(String url, int placeholderResId, int errorResId, ImageView iv);

    void loadGifImage(int resId, int placeholderResId, int errorResId, ImageView iv);

    /**
     * 保存图片到磁盘
     */
    void saveImage(Context context, String url, String dirPath, String fileName, ImageSaveListener listener);

    /**
     * 清除图片磁盘缓存
     */
    void clearImageDiskCache(Context context);

    /**
     * 清除图片内存缓存
     */
    void clearImageMemoryCache(Context context);

    /**
     * 内存不足时清理图片
     */
    void trimMemory(Context context, int level);

    /**
     * 获取缓存大小
     */
    String getCacheSize(Context context);

    /**
     * Measures the same cache as getCacheSize, but as a byte count instead of formatted text; the
     * Glide implementation returns 0 on failure.
     */
    long getCacheSizeByte(Context context);

    /**
     * 获取缓存的bitmap
     */
    Bitmap getImageBitmap(Context context, String url, int w, int h);


}

/*
 * A single enum-based singleton that forwards every image request (plain, circle-cropped, GIF,
 * sized, with placeholder or listener) and every save, argument for argument, to one strategy
 * object. That strategy comes from ImgLoaderManager when the enum constant is first initialised,
 * using strategyType. No method here reassigns it, so every caller shares that one strategy.
 */
package com.iflytek.base.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.base.imageloader.listener.ImageLoadListener;
import com.iflytek.base.imageloader.listener.ImageSaveListener;
import com.iflytek.base.imageloader.strategy.IImageLoaderStrategy;

/**
 * 单例模式(注意和持有一个静态对象处理单例单独区别开)(Java单例模式4-枚举单例)
 */

public enum ImageLoader {
    /**
     * The only constant; the JVM creates it once, on first use of the enum, and that also runs the
     * constructor below.
     */
    INSTANCE;


    /**
     * Assigned only by the constructor, and every public method dereferences it, so if
     * ImgLoaderManager returned null each call would throw NullPointerException.
     */
    private IImageLoaderStrategy mStrategy;

    /**
     * Read only inside the constructor, so changing this value after INSTANCE exists does not
     * change which strategy is used.
     */
    @ImgLoaderManager.StrategyType
    private int strategyType = 1;


    ImageLoader() {
        // Field initialisers run before the constructor body, so strategyType already holds 1 when
        // it is passed here.
        mStrategy = ImgLoaderManager.getImgLoaderStrategy(strategyType);
    }


    /**
     * 图片加载
     */
    // url
    public void loadImage(String url, ImageView imageView) {
        mStrategy.loadImage(url, imageView);
    }


    /**
     * Int overloads take a resource id instead of a URL. Across the families the source comes
     * first, followed by any placeholder or size.
     */
    public void loadImage(int imageResource, ImageView imageView) {
        mStrategy.loadImage(imageResource, imageView);
    }


    public void loadImage(String url, ImageView imageView, ImageLoadListener mListener) {
        mStrategy.loadImage(url, imageView, mListener);
    }


    public void loadImage(String url, int placeHolderImage, ImageView imageView) {
        mStrategy.loadImage(url, placeHolderImage, imageView);
    }

    public void loadImage(int imageResource, int placeHolderImage, ImageView imageView) {
        mStrategy.loadImage(imageResource, placeHolderImage, imageView);
    }

    public void loadImage(String url, int width, int height, ImageView imageView) {
        mStrategy.loadImage(url, width, height, imageView);
    }

    public void loadImage(int imageResource, int width, int height, ImageView imageView) {
        mStrategy.loadImage(imageResource, width, height, imageView);
    }

    /**
     * isHalfHeight only picks the strategy method: true goes to loadImageAutoFit and false to the
     * plain sized load, with the same url, size and view. How width and height are used in the
     * auto-fit case is up to the strategy.
     */
    public void loadImage(String url, int width, int height, ImageView imageView, boolean isHalfHeight) {
        if (isHalfHeight) {
            mStrategy.loadImageAutoFit(url, width, height, imageView);
        } else {
            mStrategy.loadImage(url, width, height, imageView);
        }
    }

    // loadCircleImage
    public void loadCircleImage(String url, ImageView imageView) {
        mStrategy.loadCircleImage(url, imageView);
    }

    public void loadCircleImage(int imageResource, ImageView imageView) {
        mStrategy.loadCircleImage(imageResource, imageView);
    }

    public void loadCircleImage(String url, int placeHolderImage, ImageView imageView) {
        mStrategy.loadCircleImage(url, placeHolderImage, imageView);
    }

    public void loadCircleImage(int imageResource, int placeHolderImage, ImageView imageView) {
        mStrategy.loadCircleImage(imageResource, placeHolderImage, imageView);
    }

    public void loadCircleImage(String url, int width, int height, ImageView imageView) {
        mStrategy.loadCircleImage(url, width, height, imageView);
    }

    public void loadCircleImage(int imageResource, int width, int height, ImageView imageView) {
        mStrategy.loadCircleImage(imageResource, width, height, imageView);
    }




    /**
     * Gif图片加载
     */
    // loadGifImage
    public void loadGifImage(String url, ImageView imageView) {
        mStrategy.loadGifImage(url, imageView);
    }

    public void loadGifImage(String url, int placeHolderImage, ImageView imageView) {
        mStrategy.loadGifImage(url, placeHolderImage, imageView);
    }

    public void loadGifImage(int imageResource, ImageView imageView) {
        mStrategy.loadGifImage(imageResource, imageView);
    }

    public void loadGifImage(int imageResource, int width, int height, ImageView imageView) {
        mStrategy.loadGifImage(imageResource, width, height, imageView);
    }

    // loadGifImage
    public void loadGifImage(String url, int width, int height, ImageView imageView) {
        mStrategy.loadGifImage(url, width, height, imageView);
    }



    /**
     * 图片保存
     */
    public void saveImage(Context context, String imageUrl, String savePath, String fileName, ImageSaveListener mListener) {
        // Returns nothing, so any save outcome can only reach the caller through mListener.
        mStrategy.saveImage(context, imageUrl, savePath, fileName, mListener);
    }


}

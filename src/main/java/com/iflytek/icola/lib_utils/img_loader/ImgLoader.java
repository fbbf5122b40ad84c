package com.iflytek.icola.lib_utils.img_loader;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;
import com.iflytek.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

/**
 * 具体的功能由strategy去实现
 */
public enum ImgLoader {

    /**
     * A single enum constant makes this a process-wide singleton. Every caller shares the one
     * strategy held in mStrategy.
     */
    INSTANCE;

    //加载图片方式, 切换策略
    @ImgLoaderManager.StrategyType
    private int strategy_type = 1;


    private IImageLoaderStrategy mStrategy;

    ImgLoader() {
        // The field initializer runs before this body, so the strategy is always built from the
        // initial value 1. The value actually used depends on whatever setLoadImgStrategy last
        // set.
        mStrategy = ImgLoaderManager.getImgLoaderStrategy(strategy_type);
    }

    /**
     * 加载图片-默认
     *
     * @param imageUrl 图片地址
     * @param imageView 承载View
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        // Every public method is a one-line pass-through to mStrategy. Handling of null URLs,
        // views or listeners is left entirely to the strategy.
        mStrategy.loadImage(imageUrl, imageView);
    }

    /**
     * 加载图片-默认，添加加载监听
     *
     * @param imageUrl 图片地址
     * @param imageView 承载View
     * @param listener
     */
    public void loadImage(String imageUrl, ImageView imageView, ImageLoadListener listener) {
        mStrategy.loadImage(imageUrl, imageView, listener);
    }

    /**
     * 加载图片-Bitmap，添加加载监听
     * @param imageUrl
     * @param imageView
     * @param listener
     */
    public void loadImageBitmap(String imageUrl, ImageView imageView,ImageLoadListener listener){
        mStrategy.loadImageBitmap(imageUrl,imageView,listener);
    }
    /**
     * 加载图片-默认-占位图
     *
     * @param imageUrl 图片地址
     * @param defaultImg 占位图
     * @param imageView 承载View
     */
    public void loadImage(String imageUrl, int defaultImg, ImageView imageView) {
        mStrategy.loadImage(imageUrl, defaultImg, imageView);
    }

    /**
     * 加载图片-指定宽高
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     */
    public void loadImage(String imageUrl, int width, int height, ImageView imageView) {
        mStrategy.loadImage(imageUrl, width, height, imageView);
    }

    /**
     * 加载图片-资源ID
     *
     * @param reId 图片资源ID
     */
    public void loadImage(int reId, ImageView imageView) {
        mStrategy.loadImage(reId, imageView);
    }

    /**
     * 加载图片-圆形-资源ID
     *
     * @param reId 图片资源ID
     */
    public void loadCircleImage(int reId, ImageView imageView) {
        mStrategy.loadCircleImage(reId, imageView);
    }

    /**
     * 加载图片-指定宽高
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     * @param autoSameScale  同比例
     */
    public void loadImage(String imageUrl, int width, int height, ImageView imageView, boolean autoSameScale) {
        // When true, the size is handed to loadImageAutoFit. When false, this behaves exactly like
        // the four-argument loadImage.
        if (autoSameScale) {
            mStrategy.loadImageAutoFit(imageUrl, width, height, imageView);
        } else {
            mStrategy.loadImage(imageUrl, width, height, imageView);
        }
    }

    /**
     * 加载图片-圆形-默认占位图
     *
     * @param imageUrl   图片地址
     * @param imageView  承载View
     */
    public void loadCircleImage(String imageUrl, ImageView imageView) {
        mStrategy.loadCircleImage(imageUrl, imageView);
    }

    /**
     * 加载图片-圆形-自定义占位图
     * @param imageUrl
     * @param defaultImg
     * @param imageView
     */
    public void loadCircleImage(String imageUrl, int defaultImg, ImageView imageView) {
        mStrategy.loadCircleImage(imageUrl, defaultImg, imageView);
    }


    /**
     * 加载图片-圆形
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     */
    public void loadCircleImage(String imageUrl, int width, int height, ImageView imageView) {
        mStrategy.loadCircleImage(imageUrl, width, height, imageView);
    }

    /**
     * 加载图片-圆形,有边框
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public void loadCircleBorderImage(String imageUrl, int width, int height, ImageView imageView, float borderWidth, int borderColor) {
        mStrategy.loadCircleBorderImage(imageUrl, width, height, imageView, borderWidth, borderColor);
    }

    /**
     * 加载图片-圆形,有边框,美图效果
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public void loadCircleBorderImage(String imageUrl, int width, int height, ImageView imageView, float borderWidth, int borderColor, int defaultMeituRound, int defaultUserHead) {
        // The two extra int arguments are passed through unchanged. Only the strategy gives them
        // meaning.
        mStrategy.loadCircleBorderImage(imageUrl, width, height, imageView, borderWidth, borderColor, defaultMeituRound, defaultUserHead);
    }


    /**
     * 加载Gif图片-默认
     *
     * @param imageUrl 图片地址
     * @param imageView 承载View
     */
    public void loadGifImage(String imageUrl, ImageView imageView) {
        mStrategy.loadGifImage(imageUrl, imageView);
    }



    /**
     * 加载Gif图片-自定义占位图
     * @param imageUrl
     * @param defaultImg
     * @param imageView
     */
    public void loadGifImage(String imageUrl, int defaultImg, ImageView imageView) {
        mStrategy.loadGifImage(imageUrl, defaultImg, imageView);
    }


    /**
     * 加载Gif图片
     *
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     */
    public void loadGifImage(String imageUrl, int width, int height, ImageView imageView) {
        mStrategy.loadGifImage(imageUrl, width, height, imageView);
    }


    /**
     * 保存图片
     *
     * @param context 上下文
     * @param imageDirectory   保存路径
     * @param imageName 保存文件名
     * @param imageUrl   图片地址
     * @param listener   回调
     */
    public void saveImage(Context context, String imageDirectory, String imageName, String imageUrl, ImageSaveListener listener) {
        // Where and under what name the image is saved is decided by the strategy. The result is
        // only reported through listener.
        mStrategy.saveImage(context, imageDirectory, imageName, imageUrl, listener);
    }


    /**
     * 设置加载图片的策略
     */
    public void setLoadImgStrategy(@ImgLoaderManager.StrategyType int type){
        // This replaces the strategy for every caller of INSTANCE, and every later call goes to
        // the new one. strategy_type is not updated here, so it still holds its initial value.
        mStrategy = ImgLoaderManager.getImgLoaderStrategy(type);
    }

    /**
     * 清除磁盘缓存
     * @param context
     */
    public void clearImageDiskCache(Context context) {
        mStrategy.clearImageDiskCache(context);
    }

    /**
     * 清除内存缓存
     * @param context
     */
    public void clearImageMemoryCache(Context context) {
        mStrategy.clearImageMemoryCache(context);
    }

    /**
      根据内存级别裁剪缓存
     * @param context
     * @param level
     */
    public void trimMemory(Context context, int level) {
        mStrategy.trimMemory(context,level);
    }

    public void clearImageAllCache(Context context) {
        // Both clears get the application context, not the caller's, so context must be non-null
        // here. The disk cache is cleared before the memory cache.
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }

    /**
     * Returns the strategy's text form of the cache size. Use getCacheSizeByte for a numeric
     * value.
     */
    public String getCacheSize(Context context) {
        return  mStrategy.getCacheSize(context);
    }

    /**
     * The same cache size as a byte count, for comparing or summing.
     */
    public long getCacheSizeByte(Context context) {
        return  mStrategy.getCacheSizeByte(context);
    }

    /**
     * 加载图片-圆角
     * @param imageUrl   图片地址
     * @param width      宽度
     * @param height     高度
     * @param imageView  承载View
     * @param padius  圆角大小
     */
    public void loadRoundCornorImage(String imageUrl, int width, int height, ImageView imageView,int padius){
        // The corner radius is forwarded as given, with no range check here.
        mStrategy.loadRoundCornorImage(imageUrl,width,height,imageView,padius);
    }

    /**
     * 加载图片-圆角，添加加载监听
     * @param imageUrl   图片地址
     * @param placeholderResId 占位图
     * @param errorResId 失败图
     * @param imageView  承载View
     * @param padius  圆角大小
     * @param listener
     */
    public void loadRoundCornorImage(String imageUrl, int placeholderResId, int errorResId, ImageView imageView, int padius, ImageLoadListener listener){
        mStrategy.loadRoundCornorImage(imageUrl,placeholderResId,errorResId,imageView,padius,listener);
    }

}

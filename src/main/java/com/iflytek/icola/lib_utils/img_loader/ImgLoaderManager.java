/*
 * Returns the image-loading strategy for a type constant. The IntDef checks the type only at
 * compile time. Every call builds a new GlideImgLoaderStrategy, whatever value is passed.
 */
package com.iflytek.icola.lib_utils.img_loader;

import androidx.annotation.IntDef;

import com.iflytek.icola.lib_utils.img_loader.strategy.GlideImgLoaderStrategy;
import com.iflytek.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Hands out the loading strategy of a type; Glide is the only one.
 */
public class ImgLoaderManager {
    public static final int STRATEGY_GLIDE = 1;

    @IntDef({STRATEGY_GLIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyType {
    }

    public static IImageLoaderStrategy getImgLoaderStrategy(@StrategyType int type) {
        return new GlideImgLoaderStrategy();
    }
}

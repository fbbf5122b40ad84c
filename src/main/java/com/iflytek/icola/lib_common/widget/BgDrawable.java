/*
 * Static factories build rectangle GradientDrawable backgrounds: two give a solid fill, with
 * either one shared corner radius or eight per-corner radii, and one gives an outline stroke with
 * no fill colour set. Each creates a new instance, sets the corners, calls mutate, then applies
 * the colour.
 */
package com.iflytek.icola.lib_common.widget;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

/**
 * 背景生成控件
 *
 */

public class BgDrawable extends GradientDrawable {

    public static BgDrawable getRoundBg(float round,@ColorInt int color) {
        BgDrawable bgDrawable = new BgDrawable();
        /** 设置 矩形-四个角 圆角半径 */
        bgDrawable.setCornerRadius(round);

        bgDrawable.mutate();
        bgDrawable.setColor(color);
        return bgDrawable;
    }

    /**
     * 给GradientDrawable 对象设置四个角的圆角半径，需要 8 个数值，每个角 x、y 两个半径，
     * 顺序为左上、右上、右下、左下；数组长度不为 8 时不设置圆角
     */
    public static BgDrawable getRoundsBg(@ColorInt int bgColor,float[] rounds) {
        BgDrawable drawable = new BgDrawable();

        if (rounds.length == 8){
            drawable.setCornerRadii(rounds);
        }

        drawable.mutate();
        drawable.setColor(bgColor);
        return drawable;
    }

    public static BgDrawable getRoundStockBg(float round,float thickness,@ColorInt int color){
        BgDrawable drawable = new BgDrawable();
        /** 设置 矩形-四个角 圆角半径 */
        drawable.setCornerRadius(round);

        drawable.mutate();
        // The stroke width is truncated toward zero, so a thickness of 1.8 gives a 1-pixel line.
        drawable.setStroke((int)thickness,color);
        return drawable;
    }
}

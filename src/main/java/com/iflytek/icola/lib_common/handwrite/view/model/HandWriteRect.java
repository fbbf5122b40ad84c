/*
 * Computes the bounding box of all points in a list of strokes, plus a padded, whole-pixel area
 * around it. Both are fixed at construction and exposed through getters along with the stroke
 * list, which is kept by reference.
 */
package com.iflytek.icola.lib_common.handwrite.view.model;

import android.graphics.RectF;

import java.util.List;

public class HandWriteRect {
    private List<HandWriteStroke> mStrokes;
    private RectF mRectF;
    private RectF canvasRectF;

    public HandWriteRect(List<HandWriteStroke> strokes) {
        mStrokes = strokes;
        // Bounds start inverted so the first point sets all four; with no points they stay
        // inverted.
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        //计算页面最大矩形
        for (HandWriteStroke stroke : mStrokes) {
            for (HandWritePoint point : stroke.getPoints()) {
                left = Math.min(left, point.getX());
                right = Math.max(right, point.getX());
                top = Math.min(top, point.getY());
                bottom = Math.max(bottom, point.getY());
            }
        }
        mRectF = new RectF(left, top, right, bottom);
        //四周各扩展 40
        int screenShakeWidth = 40;
        // The padded area starts from whole pixels: left and top are floored, and width and height
        // are rounded up.
        left = (int) Math.floor(mRectF.left);
        top = (int) Math.floor(mRectF.top);
        int width = (int) Math.ceil(mRectF.width());
        int height = (int) Math.ceil(mRectF.height());

        // Padding is 40 per side, but left and top clamp at 0 while width and height still grow by
        // 80. For example, points spanning x 100.5 to 300.2 and y 20 to 80 give left 60, width
        // 280, top 0 and height 140.
        if (top - screenShakeWidth < 0) {
            top = 0;
        } else {
            top -= screenShakeWidth;
        }
        height += 2 * screenShakeWidth;
        // In the empty case the inverted bounds overflow to a negative size, which ends up clamped
        // to 0 here.
        if (height < 0) {
            height = 0;
        }
        if (left - screenShakeWidth < 0) {
            left = 0;
        } else {
            left -= screenShakeWidth;
        }
        width += 2 * screenShakeWidth;
        if (width < 0) {
            width = 0;
        }

        if (canvasRectF == null) {
            canvasRectF = new RectF(left, top, left + width, top + height);
        } else {
            canvasRectF = new RectF(Math.max(left, canvasRectF.left), Math.max(top, canvasRectF.top),
                    Math.min(left + width, canvasRectF.right), Math.min(top + height, canvasRectF.bottom));
        }
    }

    public RectF getRectF() {
        return mRectF;
    }

    public List<HandWriteStroke> getStrokes() {
        return mStrokes;
    }

    public RectF getCanvasRectF() {
        return canvasRectF;
    }


}

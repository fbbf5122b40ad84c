package com.iflytek.icola.lib_common.handwrite.view.model;

import android.graphics.RectF;

import java.util.List;

public class HandWriteRect {
    private List<HandWriteStroke> mStrokes;
    private RectF mRectF;
    private RectF canvasRectF;

    /**
     * centerX and centerY hold the left and top edges, not a centre.
     */
    public HandWriteRect(List<HandWriteStroke> strokes) {
        mStrokes = strokes;
        float centerX = Float.MAX_VALUE;
        float centerY = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        //计算页面最大矩形
        for (HandWriteStroke stroke : mStrokes) {
            for (HandWritePoint point : stroke.getPoints()) {
                centerX = Math.min(centerX, point.getX());
                right = Math.max(right, point.getX());
                centerY = Math.min(centerY, point.getY());
                bottom = Math.max(bottom, point.getY());
            }
        }
        // This holds the tight bounds of every point in every stroke.
        mRectF = new RectF(centerX, centerY, right, bottom);
        //四周各扩展 40
        int screenShakeWidth = 40;
        centerX = (int) Math.floor(mRectF.left);
        centerY = (int) Math.floor(mRectF.top);
        int width = (int) Math.ceil(mRectF.width());
        int height = (int) Math.ceil(mRectF.height());

        // The top and left are clamped at 0, but width and height still grow by 80. Example:
        // bounds (10.5, 100, 50.2, 130) floor to left 10 and top 100, with width ceil(39.7)=40 and
        // height 30. The result is canvasRectF (0, 60, 120, 170).
        if (centerY - screenShakeWidth < 0) {
            centerY = 0;
        } else {
            centerY -= screenShakeWidth;
        }
        height += 2 * screenShakeWidth;
        if (height < 0) {
            height = 0;
        }
        if (centerX - screenShakeWidth < 0) {
            centerX = 0;
        } else {
            centerX -= screenShakeWidth;
        }
        width += 2 * screenShakeWidth;
        if (width < 0) {
            width = 0;
        }

        if (canvasRectF == null) {
            canvasRectF = new RectF(centerX, centerY, centerX + width, centerY + height);
        } else {
            canvasRectF = new RectF(Math.max(centerX, canvasRectF.left), Math.max(centerY, canvasRectF.top),
                    Math.min(centerX + width, canvasRectF.right), Math.min(centerY + height, canvasRectF.bottom));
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

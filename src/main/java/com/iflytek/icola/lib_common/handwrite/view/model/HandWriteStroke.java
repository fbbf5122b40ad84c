/*
 * Groups the points of one stroke with its mode, size and color.
 */
package com.iflytek.icola.lib_common.handwrite.view.model;

import java.util.ArrayList;
import java.util.List;

public class HandWriteStroke {

    private int mColor;
    private HandWriteMode mMode;
    private int mStrokeSize;
    private List<HandWritePoint> mPoints;

    /**
     * Keeps the given list itself, so later changes to that list show in the stroke.
     */
    public HandWriteStroke(HandWriteMode mode, int strokeSize, int color, List<HandWritePoint> points) {
        mMode = mode;
        mStrokeSize = strokeSize;
        mColor = color;
        mPoints = points;
    }

    /**
     * Copies the point list into a new ArrayList, so adding or removing points on either stroke
     * leaves the other alone. The point objects themselves stay shared.
     */
    public HandWriteStroke(HandWriteStroke stroke) {
        mMode = stroke.mMode;
        mStrokeSize = stroke.mStrokeSize;
        mColor = stroke.mColor;
        mPoints = new ArrayList<>(stroke.mPoints);
    }

    public List<HandWritePoint> getPoints() {
        return mPoints;
    }

    public HandWriteMode getMode() {
        return mMode;
    }

    public int getStrokeSize() {
        return mStrokeSize;
    }

    public int getColor() {
        return mColor;
    }

}

/*
 * Holds one sampled touch point: position, pressure, width, id and timestamp, plus integer type
 * and clean-type codes derived from the handwriting mode. Points are compared pairwise for
 * straight-line distance and speed.
 */
package com.iflytek.icola.lib_common.handwrite.view.model;

public class HandWritePoint {
    private float mX;
    private float mY;
    private float mP;
    private float mW;
    private long mTime;
    private int mId;
    private int mType;
    private int mCleanType;

    public HandWritePoint() {

    }

    public HandWritePoint(float x, float y) {
        mX = x;
        mY = y;
    }

    /**
     * Maps the mode to codes: DRAW gives type 1; ERASER gives type 0 and clean type 1; ERASER_LINE
     * gives type 0 and clean type 0. SHOW or null leaves both at 0. The timestamp is taken here,
     * so points built with the other constructors have time 0.
     */
    public HandWritePoint(int id, float x, float y, float p, float w, HandWriteMode mode) {
        mX = x;
        mY = y;
        if (mode == HandWriteMode.ERASER) {
            mType = 0;
            mCleanType = 1;
        } else if (mode == HandWriteMode.ERASER_LINE) {
            mType = 0;
            mCleanType = 0;
        } else if (mode == HandWriteMode.DRAW) {
            mType = 1;
        }
        mW = w;
        mP = p;
        mId = id;
        mTime = System.currentTimeMillis();
    }

    public void setX(float x) {
        mX = x;
    }


    public void setY(float y) {
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public long getTime() {
        return mTime;
    }

    public float getP() {
        return mP;
    }

    public int getId() {
        return mId;
    }


    public int getType() {
        return mType;
    }

    public float getW() {
        return mW;
    }



    public int getCleanType() {
        return mCleanType;
    }

    /**
     * Gives distance per millisecond elapsed since start. The division is done in float, so equal
     * timestamps give Infinity, or NaN when the points also coincide.
     */
    public float velocityFrom(HandWritePoint start) {
        return this.distanceTo(start) / (this.mTime - start.mTime);
    }

    /**
     * Straight-line distance, e.g. from (0,0) to (3,4) it gives 5.
     */
    public float distanceTo(HandWritePoint endW) {
        return (float) Math.sqrt(Math.pow(endW.mX - mX, 2) + Math.pow(endW.mY - mY, 2));
    }

    @Override
    public String toString() {
        return "HandWritePoint{" +
                "mX=" + mX +
                ", mY=" + mY +
                ", mW=" + mW +
                '}';
    }
}

/*
 * Holds a bitmap together with a rotation in degrees and, optionally, the PhotoView that shows it;
 * all three can be replaced after construction through the setters.
 */
package com.iflytek.icola.lib_common.image_preview;

import android.graphics.Bitmap;

import com.github.chrisbanes.photoview.PhotoView;

public class BitMapModel {

    private Bitmap bitmap;

    /**
     * Stored as given, with no range check or normalisation.
     */
    private int rotateDegree;

    private PhotoView photoView;

    /**
     * Leaves photoView null; use the three-argument constructor or setPhotoView to attach one.
     */
    public BitMapModel(Bitmap bitmap,int rotateDegree){
        this.bitmap = bitmap;
        this.rotateDegree = rotateDegree;

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public BitMapModel(Bitmap bitmap, int rotateDegree, PhotoView photoView) {
        this.bitmap = bitmap;
        this.rotateDegree = rotateDegree;
        this.photoView = photoView;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setPhotoView(PhotoView photoView) {
        this.photoView = photoView;
    }
}

// Stand-in for PhotoView's OnScaleChangedListener (com.github.chrisbanes.photoview).
package com.github.chrisbanes.photoview;

public interface OnScaleChangedListener {

    /** scaleFactor is the change of this step, around the focus point in view pixels. */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

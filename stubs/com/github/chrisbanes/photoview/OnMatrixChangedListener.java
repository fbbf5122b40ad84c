// Stand-in for PhotoView's OnMatrixChangedListener (com.github.chrisbanes.photoview).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /** rect is where the picture now shows in the view. */
    void onMatrixChanged(RectF rect);
}

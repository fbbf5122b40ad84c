/*
 * Strategy for drawing one kind of stroke. moveTo, lineTo and upTo follow a touch from down to up,
 * with the previous point as the control point. The redraw overloads replay a stored stroke.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate.drawstroke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;

public interface IDrawStroke {

    void moveTo(float toX, float toY, float pressure);

    /**
     * Returns whether the segment was drawn; callers can use it to skip a sample.
     */
    boolean lineTo(float toX, float toY, float pressure, float controlX, float controlY);

    void upTo(float toX, float toY, float pressure, float controlX, float controlY);

    void redraw(@NonNull Canvas canvas, Bitmap bitmap, @NonNull Paint paint, int eraserWeight);

    void redraw(@NonNull Canvas canvas, Bitmap bitmap, @NonNull Paint paint, @NonNull HandWriteStroke handWriteStroke);

    boolean isErase();

    void setMaxWidth(int maxWidth);

    boolean isNeedHistoryPoint();
}

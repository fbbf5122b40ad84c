/*
 * Declares the operations of a handwriting surface. These cover undo and redo with state
 * listeners, drawing mode, pen and eraser settings, and touch mode. They also cover export of the
 * writing as bitmaps, bounds and HandWriteRect data, plus listeners for touch events and point
 * counts.
 */
package com.iflytek.icola.lib_common.handwrite.view.plate;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteMode;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnCountChangeListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnDrawTouchEventListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnStateChangeListener;

public interface IHandWrite {

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    void setUndoStateChangeListener(OnStateChangeListener stateChangeListener);

    void setRedoStateChangeListener(OnStateChangeListener stateChangeListener);

    /**
     * Mode and touch mode are declared non-null on both their setters and getters, so
     * implementations need not handle a missing mode.
     */
    void setMode(@NonNull HandWriteMode mode);

    @NonNull
    HandWriteMode getMode();

    void setPenColor(int penColor);

    void clear();

    boolean isEmpty();

    /**
     * May return null when there is no rectangle to give; drawHandWriteRect accepts null as well.
     */
    @Nullable
    HandWriteRect getHandWriteRect();

    void drawHandWriteRect(@Nullable HandWriteRect handWriteRect);

    Bitmap getCompleteHandWriteBitmap();

    @Nullable
    Bitmap getHandWriteBitmap();

    /**
     * Both the bounds argument and the returned bitmap are nullable, so callers must check the
     * result.
     */
    @Nullable
    Bitmap getHandWriteBitmap(@Nullable Rect handWriteBounds);

    Rect getHandWriteBitmapRect();

    /**
     * Like the bitmap overload, this takes nullable bounds and may return null.
     */
    @Nullable
    HandWriteRect getHandWriteRect(@Nullable Rect handWriteBounds);

    int getPenColor();

    void setPenRawSize(int width);

    int getPenSize();

    void setEraserSize(int width);

    int getEraserSize();

    void setTouchMode(@NonNull TouchMode touchMode);

    @NonNull
    TouchMode getTouchMode();

    void setDrawTouchEventListener(OnDrawTouchEventListener drawTouchEventListener);

    void setSupportEraser(boolean supportEraser);

    void setOnPointCountChangeListener(OnCountChangeListener listener);

    void setFixed(boolean fixed);

    void showLine(boolean show);
}

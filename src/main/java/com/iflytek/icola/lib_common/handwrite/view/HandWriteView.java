/*
 * A LinearLayout that inflates a layout containing a writing plate, a scroll view and a content
 * frame, and forwards pen, eraser, undo/redo, clearing, bitmap and rect calls to the plate. Touch
 * mode is set on both the plate and the scroll view, while scroll and scrollbar settings go only
 * to the scroll view. The scroll view is also asked before scrolling whether the plate is in its
 * pen touch-up silence. recognize and mockRequest read the plate's current HandWriteRect and
 * convert it with HandWriteRecognitionSDKUtil. recognize then sends the result through
 * AIAbilityHelper, while mockRequest returns it.
 */
package com.iflytek.icola.lib_common.handwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.request.AIAbilityHelper;
import com.iflytek.icola.lib_common.handwrite.aiability.request.IError;
import com.iflytek.icola.lib_common.handwrite.aiability.request.ISuccess;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RecognitionResult;
import com.iflytek.icola.lib_common.handwrite.util.HandWriteRecognitionSDKUtil;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteMode;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.plate.HandWritePlate;
import com.iflytek.icola.lib_common.handwrite.view.plate.IHandWrite;
import com.iflytek.icola.lib_common.handwrite.view.plate.TouchMode;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnCountChangeListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnDrawTouchEventListener;
import com.iflytek.icola.lib_common.handwrite.view.plate.listener.OnStateChangeListener;
import com.iflytek.icola.lib_common.handwrite.view.scroll.HandWriteScrollView;
import com.iflytek.icola.lib_common.handwrite.view.scroll.IHandWriteScroll;

import io.reactivex.disposables.CompositeDisposable;

public class HandWriteView extends LinearLayout implements IHandWrite, IHandWriteScroll {

  /**
   * Set once in initView; every delegating method relies on these being found in the inflated
   * layout.
   */
  private HandWritePlate mHandWritePlate;
  private HandWriteScrollView mHandWriteScrollView;
  private FrameLayout mFlContent;

  public HandWriteView(Context context) {
    this(context, null);
  }

  public HandWriteView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  /**
   * Every shorter constructor chains here, so initView runs once per instance.
   */
  public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  private void initView(Context context) {
    View contentView = LayoutInflater.from(context)
        .inflate(R.layout.student_view_hand_write, this, true);
    mHandWritePlate = contentView.findViewById(R.id.hand_write_plate);
    mHandWriteScrollView = contentView.findViewById(R.id.hand_write_scroll_view);
    mFlContent = contentView.findViewById(R.id.fl_content);
    // Scrolling is allowed only while the plate is not in its pen touch-up silence state, and the
    // check is made each time the scroll view asks.
    mHandWriteScrollView.setCanScrollListener(new HandWriteScrollView.CanScrollListener() {
      @Override
      public boolean canScroll() {
        return !mHandWritePlate.isInPenTouchUpSlience();
      }
    });
  }

  @Override
  public void setPenColor(@ColorInt int color) {
    mHandWritePlate.setPenColor(color);
  }

  @ColorInt
  @Override
  public int getPenColor() {
    return mHandWritePlate.getPenColor();
  }

  @Override
  public int getPenSize() {
    return mHandWritePlate.getPenSize();
  }

  @Override
  public void setPenRawSize(int penRawSize) {
    mHandWritePlate.setPenRawSize(penRawSize);
  }

  @Override
  public void setEraserSize(int eraserSize) {
    mHandWritePlate.setEraserSize(eraserSize);
  }

  @Override
  public int getEraserSize() {
    return mHandWritePlate.getEraserSize();
  }

  @Override
  public void setMode(@NonNull HandWriteMode mode) {
    mHandWritePlate.setMode(mode);
  }

  @NonNull
  @Override
  public HandWriteMode getMode() {
    return mHandWritePlate.getMode();
  }

  @Override
  public void setTouchMode(@NonNull TouchMode touchMode) {
    // Both children get the same mode so that drawing and scroll handling agree; the getter reads
    // only the plate's copy.
    mHandWriteScrollView.setTouchMode(touchMode);
    mHandWritePlate.setTouchMode(touchMode);
  }

  @NonNull
  @Override
  public TouchMode getTouchMode() {
    return mHandWritePlate.getTouchMode();
  }

  @Override
  public boolean canUndo() {
    return mHandWritePlate.canUndo();
  }

  @Override
  public void undo() {
    mHandWritePlate.undo();
  }

  @Override
  public void setUndoStateChangeListener(OnStateChangeListener listener) {
    mHandWritePlate.setUndoStateChangeListener(listener);
  }

  @Override
  public boolean canRedo() {
    return mHandWritePlate.canRedo();
  }

  @Override
  public void redo() {
    mHandWritePlate.redo();
  }

  @Override
  public void setRedoStateChangeListener(OnStateChangeListener listener) {
    mHandWritePlate.setRedoStateChangeListener(listener);
  }

  @Override
  public void setOnPointCountChangeListener(OnCountChangeListener listener) {
    mHandWritePlate.setOnPointCountChangeListener(listener);
  }

  @Override
  public void setDrawTouchEventListener(OnDrawTouchEventListener listener) {
    mHandWritePlate.setDrawTouchEventListener(listener);
  }

  @Override
  public void clear() {
    mHandWritePlate.clear();
  }

  @Override
  public Bitmap getCompleteHandWriteBitmap() {
    return mHandWritePlate.getCompleteHandWriteBitmap();
  }

  @Override
  @Nullable
  public Bitmap getHandWriteBitmap() {
    return mHandWritePlate.getHandWriteBitmap();
  }

  @Override
  @Nullable
  public Bitmap getHandWriteBitmap(@Nullable Rect bitmapRect) {
    return mHandWritePlate.getHandWriteBitmap(bitmapRect);
  }


  @Override
  @Nullable
  public HandWriteRect getHandWriteRect() {
    return mHandWritePlate.getHandWriteRect();
  }

  @Override
  @Nullable
  public HandWriteRect getHandWriteRect(@Nullable Rect rect) {
    return mHandWritePlate.getHandWriteRect(rect);
  }

  @Override
  public void drawHandWriteRect(@Nullable HandWriteRect handWriteRect) {
    mHandWritePlate.drawHandWriteRect(handWriteRect);
  }

  @Override
  public void setFixed(boolean fixed) {
    mHandWritePlate.setFixed(fixed);
  }

  @Override
  public void showLine(boolean showLine) {
    mHandWritePlate.showLine(showLine);
  }

  @Override
  public boolean isEmpty() {
    return mHandWritePlate.isEmpty();
  }

  @Override
  public void setSupportEraser(boolean supportEraser) {
    mHandWritePlate.setSupportEraser(supportEraser);
  }

  @Override
  public void setCanScroll(boolean canScroll) {
    mHandWriteScrollView.setCanScroll(canScroll);
    // Turning scrolling off also hides the scrollbar; turning it on leaves scrollbar visibility as
    // it was.
    if (!canScroll) {
      setShowScrollbar(false);
    }
  }

  @Override
  public void setShowScrollbar(boolean showScrollbar) {
    mHandWriteScrollView.setShowScrollbar(showScrollbar);
  }

  public void setBackground(View view, FrameLayout.LayoutParams layoutParams) {
    // Inserting at index 0 puts the view first in the frame's drawing order, so children added
    // earlier draw over it.
    mFlContent.addView(view, 0, layoutParams);
  }

  public HandWriteScrollView getHandWriteScrollView() {
    return mHandWriteScrollView;
  }

  @Override
  public Rect getHandWriteBitmapRect() {
    return mHandWritePlate.getHandWriteBitmapRect();
  }

  /**
   * 识别手写
   */
  public void recognize(String type, ISuccess<RecognitionResult> success,
      IError error, CompositeDisposable compositeDisposable) {

    // Returns without calling success or error when there is no rect, or when the rect has no
    // points.
    HandWriteRect handWriteRect = getHandWriteRect();
    if (handWriteRect == null) {
      return;
    }
    HandWriteRequest requestData = HandWriteRecognitionSDKUtil.getRequestData(handWriteRect, type);
    if (requestData == null) {
      return;
    }

    // The request, both callbacks and the caller's CompositeDisposable are all handed to
    // AIAbilityHelper.
    AIAbilityHelper.handWriteRecognize(getContext(), requestData,
        success, error, compositeDisposable);

  }

  /**
   * Builds the same request as recognize without sending it; returns null when there is no rect or
   * no points.
   */
  public HandWriteRequest mockRequest(String type) {
    HandWriteRect handWriteRect = getHandWriteRect();
    if (handWriteRect == null) {
      return null;
    }
    return HandWriteRecognitionSDKUtil.getRequestData(handWriteRect, type);
  }

  /**
   * Sends the event straight to the plate, skipping the scroll view and this layout's own
   * dispatch; the plate's handled flag is discarded.
   */
  public void performTouch(MotionEvent motionEvent) {
    mHandWritePlate.onTouchEvent(motionEvent);
  }
}

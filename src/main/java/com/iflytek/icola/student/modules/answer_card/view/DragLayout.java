/*
 * Lets the user drag a handle vertically to resize the panel below it. ViewDragHelper captures
 * only the handle frame and clamps its top between a fixed minimum and the bottom edge minus the
 * handle height. On each move it changes the height of the bottom panel and the question picture
 * view by the same dy, then re-pins the handle to the panel's new height. Touch events reach the
 * helper through the intercept and touch handlers.
 */
package com.iflytek.icola.student.modules.answer_card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.iflytek.icola.student.R;

public class DragLayout extends RelativeLayout {
    private static final int MIN_TOP = 100;      // 最小的TOP
    private ImageView mIvDrag;
    private View mFrameDrag;
    private RelativeLayout mBottomView;
    private AnswerCardQuestionPicView mAnswerCardQuestionPicView;
    private int mDragBtnHeight;  // 拖拽按钮的高度

    private ViewDragHelper mViewDragHelper;  // 辅助拖拽的类

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the frame is draggable; touches on any other child are not captured.
                return child == mFrameDrag;        // 捕获view
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the handle on screen: with a 1000 px layout and an 80 px handle, top is
                // held between 100 and 920.
                if (top > getHeight() - mDragBtnHeight) {
                    top = getHeight() - mDragBtnHeight;
                } else if (top < MIN_TOP) {
                    top = MIN_TOP;
                }
                return top;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                LayoutParams layoutParams = (LayoutParams) mBottomView.getLayoutParams();
                // Subtracting dy × -1 adds dy, so a 20 px downward move turns a 600 px height into
                // 620.
                layoutParams.height = layoutParams.height - dy * (-1);
                mBottomView.setLayoutParams(layoutParams);
                // The same params object is applied to the picture view, so both views share one
                // height.
                mAnswerCardQuestionPicView.setLayoutParams(layoutParams);
                LayoutParams layoutParamsBtn = (LayoutParams) mFrameDrag.getLayoutParams();
                layoutParamsBtn.topMargin = layoutParams.height - getResources().getDimensionPixelSize(R.dimen.dimen_100);
                mFrameDrag.setLayoutParams(layoutParamsBtn);
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Up and cancel reset the helper, so a finished gesture leaves no captured view.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mViewDragHelper.cancel();
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps move and up events coming to the helper after the down event.
        return true;
    }


    @Override
    public void computeScroll() {
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvDrag = (ImageView) findViewById(R.id.iv_drag);
        mFrameDrag = findViewById(R.id.frame_drag);
        mBottomView = (RelativeLayout) findViewById(R.id.bottomView);
        mAnswerCardQuestionPicView = (AnswerCardQuestionPicView) findViewById(R.id.answer_card_question_pic_view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The handle height is read once layout sizes this view. Until then it is 0, and the clamp
        // allows tops down to the full height.
        mDragBtnHeight = mIvDrag.getMeasuredHeight();  // 获取拖拽框高度
    }
}

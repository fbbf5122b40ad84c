/*
 * Draws a row of page dots in which the current page is shown as a rounded bar instead of a
 * circle. Size, spacing and colors come from XML attributes read once at construction. The page
 * count drives the measured width and, by default, the view's visibility. The current index is
 * kept within the page range both when it is set and when the view draws. setPageCount asks for a
 * new layout, while setCurrentPage only asks for a redraw.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.icola.common.R;

/**
 * 功能描述：圆形的分页指示器,选中的是一个长条
 */
public class CirClePageIndicator extends View
{
    /** 圆半径*/
    private float mCircleRadius;
    /** 长方形的宽*/
    private float mRectWidth;
    /** 小圆之间的距离 */
    private float mCircleInterval;
    /** 圆点的颜色 */
    private int mCircleColor;
    /** 选择圆点的颜色 */
    private int mSelectedCircleColor;

    /** 页数*/
    private int mPageCount;
    /** 当前页的位置 */
    private int mCurrentPageIndex;

    /**
     * One fill-style paint is shared by every dot and the bar, and its color is switched per item
     * while drawing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirClePageIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CirClePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CirClePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint.setStyle(Paint.Style.FILL);
        if (attrs == null) {
            return ;
        }
        // Without attrs every size and color stays 0, so nothing visible is drawn until attributes
        // are supplied; a color of 0 is fully transparent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, 0 ,0);
        mPageCount = array.getInt(R.styleable.CirclePageIndicator_page_count,0);
        mCircleRadius = array.getDimension(R.styleable.CirclePageIndicator_circle_radius,0);
        mRectWidth = array.getDimension(R.styleable.CirclePageIndicator_rect_width,0);
        // The default spacing is twice the radius, which is why the radius has to be read before
        // this line.
        mCircleInterval = array.getDimension(R.styleable.CirclePageIndicator_circle_interval,2 * mCircleRadius);
        mCircleColor = array.getColor(R.styleable.CirclePageIndicator_circle_color,0);
        mSelectedCircleColor = array.getColor(R.styleable.CirclePageIndicator_circle_selected_color,0);
        array.recycle();
    }

    public void setPageCount(int pageCount) {
        setPageCount(pageCount, true);
    }

    public void setPageCount(int pageCount, boolean resetVisibility) {
        mPageCount = pageCount;
        // A new layout is requested because the measured width grows with the page count.
        requestLayout();

        if (resetVisibility) {
            // With zero or one page the indicator is hidden but still takes up its space, since it
            // is set INVISIBLE rather than GONE.
            setVisibility(mPageCount <= 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mPageCount <= 0) {
            return;
        }
        int pageCount = mPageCount;
        // The index is clamped and written back to the field, because the page count may have
        // shrunk after setCurrentPage last ran.
        if (mCurrentPageIndex >= pageCount) {
            mCurrentPageIndex = pageCount - 1;
        }
        if (mCurrentPageIndex < 0) {
            mCurrentPageIndex = 0;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // cX is the center of the current item; for the bar it marks the point one radius in from
        // the bar's left edge.
        float cX = paddingLeft + mCircleRadius;
        float cY = paddingTop + mCircleRadius;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPageIndex ? mSelectedCircleColor : mCircleColor);
            // The bar spans from cX - r to cX + rectWidth; with r=4, rectWidth=12 and cX=4 it
            // covers 0..16 and is 8 tall.
            if(i == mCurrentPageIndex){
                //画一个圆角矩形
                RectF rect = new RectF(cX - mCircleRadius, paddingTop, cX+mRectWidth, paddingTop + mCircleRadius *2);
                canvas.drawRoundRect(rect,mCircleRadius,mCircleRadius,mPaint);
                // The next center moves past the bar, the gap and a radius: 4+12+8+4=28, so that
                // circle spans 24..32 and leaves an 8px gap after the bar.
                cX += mRectWidth + mCircleInterval + mCircleRadius;
            }else{
                //画一个圆
                canvas.drawCircle(cX, cY, mCircleRadius, mPaint);
                // After a circle, the next center moves one diameter plus the gap.
                cX += 2 * mCircleRadius + mCircleInterval;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureLong(widthMeasureSpec);
        int height = measureShort(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureLong(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        if (specMode != MeasureSpec.EXACTLY) {
            int pageCount = mPageCount;
            // This space allows two radii per page plus one bar width plus the gaps plus 1: with
            // r=4, rectWidth=12, interval=8 and 3 pages, 24+12+16+1 = 53px before padding.
            result = (int) (getPaddingLeft() + getPaddingRight()
                            + (pageCount * 2 * mCircleRadius) + mRectWidth + (pageCount > 1 ? ((pageCount - 1) * mCircleInterval) : 0)
                            + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureShort(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;

        if (specMode != MeasureSpec.EXACTLY) {
            // The height is one dot diameter plus vertical padding plus 1; r=4 gives 9px before
            // padding.
            result = (int) (2 * mCircleRadius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * 设置当前选中页面
     * @param position 选中的位置
     */
    public void setCurrentPage(int position) {
        if (position < 0) {
            position = 0;
        }
        // With a page count of 0 the stored index becomes -1. onDraw draws nothing in that case
        // and clamps the index to 0 once pages exist.
        mCurrentPageIndex = position >= mPageCount ? mPageCount - 1 : position;
        invalidate();
    }
}

/*
 * Draws a horizontal row of dots, one per item, and highlights the dot at the current position.
 * The three-argument constructor reads count, position, spacing, optional on/off drawables and
 * colours from XML attributes. onSizeChanged works out the dot diameter and the starting x so the
 * row is centred. onDraw then steps left to right one slot at a time. If both drawables are set,
 * each is drawn at its intrinsic size; otherwise one shared circle is recoloured and resized for
 * each dot.
 */
package com.iflytek.icola.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.icola.common.R;

/**
 * @Description: 圆点下方控件
 */
public class Indicator extends View {

    private Drawable mIndicatorOn; // 当前项指示
    private Drawable mIndicatorOff; // 非当前项指示

    private int mColorOn;
    private int mColorOff;

    private float diameter; // 圆点直径
    private float x; // 绘制的x坐标
    private float y; // 绘制的y坐标

    private int mPosition = 0; // 当前Item位置
    private int mCount = 1; // Item数量
    private float mSpace = DEFAULT_SPACE; // 相邻Item间的间距

    private static final int DEFAULT_COUNT = 1; // Item数量的默认值
    private static final float DEFAULT_SPACE = 4.0f; // 相邻Item间距的默认值

    private static final int DEFAULT_COLOR_ON = 0xFFFFFFFF; //当前item的颜色
    private static final int DEFAULT_COLOR_OFF = 0xFF666666;//非当前item的颜色


    /**
     * One filled circle (a 360-degree arc) shared by every dot. onDraw resets its bounds and paint
     * colour before each draw, so both must be set before draw is called.
     */
    ShapeDrawable drawable = new ShapeDrawable(new ArcShape(0f, 360f));

    /**
     * Sets only the colours. Count stays 1, position 0, spacing DEFAULT_SPACE and both drawables
     * null, so onDraw always takes the circle branch.
     */
    public Indicator(Context context) {
        super(context);
        mColorOn = DEFAULT_COLOR_ON;
        mColorOff = DEFAULT_COLOR_OFF;
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator, defStyleAttr, 0); // 获取属性集合
        mPosition = a.getInteger(R.styleable.Indicator_position, 0); // 给当前Item位置赋值
        mCount = a.getInteger(R.styleable.Indicator_count, DEFAULT_COUNT); // 给Item数量赋值
        // getDimension turns the attribute into pixels, but the 4.0f default is used as pixels
        // unchanged.
        mSpace = a.getDimension(R.styleable.Indicator_space, DEFAULT_SPACE); // 给相邻Item间距赋值
        mIndicatorOn = a.getDrawable(R.styleable.Indicator_on); // 当前项指示
        mIndicatorOff = a.getDrawable(R.styleable.Indicator_off); //非当前项指示
        if (mIndicatorOn != null) {
            // Bounds are anchored at the origin; onDraw moves the canvas to each slot instead of
            // changing these bounds.
            mIndicatorOn.setBounds(0, 0, mIndicatorOn.getIntrinsicWidth(), mIndicatorOn.getIntrinsicHeight());
        }
        if (mIndicatorOff != null) {
            mIndicatorOff.setBounds(0, 0, mIndicatorOff.getIntrinsicWidth(), mIndicatorOff.getIntrinsicHeight());
        }

        mColorOn = a.getInteger(R.styleable.Indicator_onColor, DEFAULT_COLOR_ON);
        mColorOff = a.getInteger(R.styleable.Indicator_offColor, DEFAULT_COLOR_OFF);
        a.recycle(); // 用于回收TypedArray
    }

    public int getPosition() {
        return mPosition;
    }

    /** 当前位置 */
    public void setPosition(int position) {
        // A position outside 0..mCount-1 is ignored with no redraw.
        if (position < mCount && position >= 0) {
            mPosition = position;
            invalidate(); // 请求重新进行绘制
        }
    }

    public int getCount() {
        return mCount;
    }

    /** Item数量 */
    public void setCount(int count) {
        // A negative count becomes 1, but 0 is kept. With 0, the next line sets mPosition to -1,
        // and onDraw draws no dots.
        mCount = count < 0 ? 1 : count;
        if (mPosition >= mCount) mPosition = mCount - 1; // 当当前位置超出Item总数量，则修改当前位置
        // Called directly with the unchanged size, only to recompute x, because centring depends
        // on mCount.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight()); // 通知视图尺寸变化
        invalidate(); // 请求重新进行绘制
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = Math.min(w, h); // 获取宽高之中的较小值
        int padding = getPaddingTop() + getPaddingBottom(); // 获取内边距的值，上内边距的值+下内边距的值
        // With both drawables, the diameter is the on drawable's intrinsic height; the off
        // drawable's size plays no part in layout.
        if (mIndicatorOn != null && mIndicatorOff!= null) {
            diameter = mIndicatorOn.getIntrinsicHeight();
        } else {
            diameter = size - padding; // 给圆点的直径赋值，即宽高之中的较小值减去内边距的值
        }
        // Each slot is diameter + mSpace wide. For w=100, mCount=3, diameter=10 and mSpace=4, the
        // slots total 42, so x = 2 + 29 = 31. The dots start at 31, 45 and 59, and the last ends
        // at 69, leaving 31 on each side.
        x = mSpace / 2 + (w - (mCount * (diameter + mSpace))) / 2; // 给绘制的x坐标赋值，使所有Item在控件中水平居中
        y = getPaddingTop(); // 给绘制的y坐标赋值，上内边距的值
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = (int) x;
        int top = (int) y;
        int d = (int) diameter;
        // Integer inset for non-current dots. For d=25 it is 2, so those dots are drawn 21 px
        // across.
        int distance = d/10;
        if (mIndicatorOn != null && mIndicatorOff!= null) {
            for (int i = 0; i < mCount; i++) {
                Drawable drawable = mIndicatorOff;
                if (i == mPosition) {
                    drawable = mIndicatorOn;
                }
                // save/restore keeps each translate from adding to the next, so every drawable
                // lands exactly at left, top.
                canvas.save();
                canvas.translate(left, top);
                drawable.draw(canvas);
                canvas.restore();
                // left is an int, so the compound add truncates the float spacing at each step.
                left += (d + mSpace);
            }
        } else {
            for (int i = 0; i < mCount; i++) {
                if (i == mPosition) {
                    // The current dot fills the full d by d square, while the others are inset by
                    // distance on every side.
                    drawable.setBounds(left, top, left + d, top + d);
                    drawable.getPaint().setColor(mColorOn);

                } else {
                    drawable.setBounds(left + distance, top + distance, left + d - distance, top + d - distance);
                    drawable.getPaint().setColor(mColorOff);
                }
                drawable.draw(canvas);
                left += (d + mSpace);
            }
        }
    }
}

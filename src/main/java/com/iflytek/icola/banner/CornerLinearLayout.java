/*
 * Clips this layout and its children to a rounded rectangle matching its bounds. draw paints a
 * white rounded rectangle into an offscreen layer, then draws the normal content into a second
 * layer composited with SRC_IN, so only pixels inside the rounded shape remain. The radius comes
 * from the cornerRadius attribute, defaults to 5 dp, and can be changed with setCorner.
 */
package com.iflytek.icola.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.icola.common.R;

public class CornerLinearLayout extends LinearLayout {

    private float rectRadius;
    private final int DEFAULT_RADIUS = 5;
    //需要裁剪的区域
    private final RectF roundRect = new RectF();
    //用于裁剪的画笔
    private final Paint maskPaint = new Paint();
    //需要裁剪的画笔
    private final Paint zonePaint = new Paint();

    public CornerLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 去除使用到的两个画笔的锯齿
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
        //初始化圆角半径
        rectRadius = DEFAULT_RADIUS * getResources().getDisplayMetrics().density;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CornerLinearLayout);
            // The fallback is cut to an int: at density 1.5, 7.5 becomes 7 when attrs exist
            // without cornerRadius, while a null attrs keeps 7.5.
            rectRadius = a.getDimensionPixelOffset(R.styleable.CornerLinearLayout_cornerRadius,
                    (int) rectRadius);
            a.recycle();
        }
    }

    public void setCorner(float radius) {
        // The radius is taken in pixels with no density scaling; invalidate redraws with the new
        // corners.
        this.rectRadius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int w = getWidth();
        final int h = getHeight();
        // Local coordinates are refreshed on each layout; draw uses this rectangle both as the
        // layer bounds and as the rounded shape.
        roundRect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rectRadius, rectRadius, zonePaint);
        // Content drawn into this layer is composited onto the white shape with SRC_IN when
        // restored, keeping only the overlap.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The first restore applies the SRC_IN mask, and the second writes the clipped result onto
        // the real canvas.
        canvas.restore();
        canvas.restore();
    }
}

/*
 * Draws a faint rule-of-thirds grid of two vertical and two horizontal one-pixel lines in a
 * translucent light grey. The lines are placed by the screen's size rather than the view's own
 * bounds, so they only match the view's thirds when it fills the screen. Every constructor builds
 * the paint once, and each onDraw reuses it.
 */
package com.iflytek.icola.student.modules.params.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.icola.student.modules.params.util.Utils;

public class ReferenceLine extends View {
    private Paint mLinePaint;

    public ReferenceLine(Context context) {
        super(context);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#45e0e0e0"));
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int controlW = Utils.getScreenWH(getContext()).widthPixels;
        final int controlH = Utils.getScreenWH(getContext()).heightPixels;

        int unitLength = controlW/3;

        int unitlength2 = controlH/3;

        int row = 0;
        int colum = 0;
        //画竖线
        for (int startx = unitLength; startx < controlW && colum < 2; startx += unitLength, colum++) {
            canvas.drawLine(startx,0,startx,controlH,mLinePaint);
        }
        //画横线,画两条,边线作为一条线.
        for (int starty = unitlength2; starty < controlH && row < 2; starty += unitlength2, row++) {
            canvas.drawLine(0,starty,controlW,starty,mLinePaint);
        }
    }
}

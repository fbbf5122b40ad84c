/*
 * Each set of scores is held as an array with its own maximum. onDraw takes the corner count from
 * the longer array and draws nothing below three corners. It draws the web first, then the
 * average, then the student's shape on top; both shapes are translucent, so their overlap stays
 * visible. shape builds every polygon, either at full size for the rings or scaled at each corner
 * by the score's share.
 */
package com.iflytek.icola.ai_paper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The composition report's score web: one corner per scored aspect (the first at the top, then
 * clockwise, as CircularLayout places the labels), rings for the scale, the class average
 * (setScores) and the student's own scores (setSecondScores) as two filled shapes, each score
 * drawn as its share of the given maximum.
 */
public class SpiderWebScoreView extends View {
    private static final int RINGS = 5;

    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAvgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept above 0 by the setters, so the division in shape is defined.
     */
    private float mMax = 1f;
    private float[] mScores = new float[0];
    private float mSecondMax = 1f;
    private float[] mSecondScores = new float[0];

    public SpiderWebScoreView(Context context) {
        this(context, null);
    }

    public SpiderWebScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        mAvgPaint.setColor(Color.argb(0x66, 0xFF, 0xA0, 0x30));
        mMinePaint.setColor(Color.argb(0x88, 0x3C, 0x8C, 0xF0));
    }

    /** The class average. */
    public void setScores(float max, float[] scores) {
        mMax = max > 0 ? max : 1f;
        // A null array becomes empty, which leaves that shape undrawn.
        mScores = scores == null ? new float[0] : scores;
        invalidate();
    }

    /** The student's own scores. */
    public void setSecondScores(float max, float[] scores) {
        mSecondMax = max > 0 ? max : 1f;
        mSecondScores = scores == null ? new float[0] : scores;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The longer array sets the corners, so a shorter array is skipped rather than read out of
        // range.
        int corners = Math.max(mScores.length, mSecondScores.length);
        if (corners < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses 90% of the shorter half, leaving a margin.
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= RINGS; ring++) {
            // Draws five evenly spaced rings; at radius 200 they sit at 40, 80, 120, 160 and 200.
            canvas.drawPath(shape(corners, cx, cy, radius * ring / RINGS, null, 1f), mWebPaint);
        }
        for (int i = 0; i < corners; i++) {
            double angle = angle(i, corners);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), mWebPaint);
        }
        if (mScores.length == corners) {
            canvas.drawPath(shape(corners, cx, cy, radius, mScores, mMax), mAvgPaint);
        }
        if (mSecondScores.length == corners) {
            canvas.drawPath(shape(corners, cx, cy, radius, mSecondScores, mSecondMax), mMinePaint);
        }
    }

    private static double angle(int i, int corners) {
        // Uses the same angles as CircularLayout, so the label at child i sits by corner i.
        return -Math.PI / 2 + 2 * Math.PI * i / corners;
    }

    private static Path shape(int corners, float cx, float cy, float radius, float[] scores, float max) {
        Path path = new Path();
        for (int i = 0; i < corners; i++) {
            // The share is score divided by max, clamped to 0..1. For example, 18 of 20 gives 0.9,
            // 25 of 20 gives 1, and a negative score gives 0.
            float share = scores == null ? 1f : Math.max(0f, Math.min(1f, scores[i] / max));
            double angle = angle(i, corners);
            float x = cx + (float) (radius * share * Math.cos(angle));
            float y = cy + (float) (radius * share * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // Closing the path joins the last corner back to the first.
        path.close();
        return path;
    }
}

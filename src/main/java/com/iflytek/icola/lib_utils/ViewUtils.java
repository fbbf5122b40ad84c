/*
 * Reads view sizes, text width and screen position, and replaces bottom padding. The size getters
 * measure a view with unlimited space when either measured dimension is still zero, so before
 * layout they give its wanted size rather than a laid-out one.
 */
package com.iflytek.icola.lib_utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    private static void measureIfNeeded(View view) {
        if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
            // UNSPECIFIED with size 0 imposes no limit, so the view reports the size its content
            // asks for.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
    }

    /**
     * The measured width, measuring the view unbounded when it hasn't been yet.
     */
    public static int getWidth(View view) {
        measureIfNeeded(view);
        return view.getMeasuredWidth();
    }

    public static int getHeight(View view) {
        measureIfNeeded(view);
        return view.getMeasuredHeight();
    }

    public static float getTextWidth(TextView textView) {
        // Width of the whole text on one line in the view's paint, ignoring wrapping and padding.
        return textView.getPaint().measureText(textView.getText().toString());
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }
}

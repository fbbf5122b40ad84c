/*
 * Configures a ViewPager to show pages as cards. Neighbouring pages stay attached off screen and
 * are separated by a margin. An inner transformer shrinks and fades each page with its distance
 * from the centre page, reading its limits from two fields on the outer view.
 */
package com.iflytek.icola.student.modules.report_dictation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.student.R;

/**
 * 自定义viewpager
 */
public class CardPagerView extends ViewPager {

    private static final int DEFAULT_LIMIT = 3;

    public CardPagerView(Context context) {
        super(context);
        init(context);
    }

    public CardPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setPageTransformer(false, new ZoomOutPageTransformer());
        // Three pages on each side stay attached, so near neighbours are laid out and transformed
        // rather than recreated while swiping.
        setOffscreenPageLimit(DEFAULT_LIMIT);
        setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.dimen_48));
    }

    /**
     * -1 marks a limit as unset; the transformer fills in 0.8 for scale and 0.5 for alpha on its
     * first call.
     */
    private float mScaleMax = -1f;
    private float mAlphaMax = -1f;

    class ZoomOutPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (mScaleMax == -1f) {
                mScaleMax = 0.8f;
            }

            if (mAlphaMax == -1f) {
                mAlphaMax = 0.5f;
            }

            // Both values fall linearly from 1 at the centre to the limit one page away on either
            // side: at -1, scale = 1 + 0.2 × -1 = 0.8; at 1, scale = 1 - 0.2 × 1 = 0.8.
            float scale = 1f + (position < 0f ? 1f - mScaleMax : mScaleMax - 1f) * position;
            float alpha = 1f + (position < 0f ? 1f - mAlphaMax : mAlphaMax - 1f) * position;
            // Left pages pivot on their right edge and right pages on their left edge, so each
            // shrinks towards the centre page.
            if (position < 0f) {
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            }
            ViewCompat.setScaleX(view, scale);
            ViewCompat.setScaleY(view, scale);

            // Three pages away, alpha works out to 1 - 0.5 × 3 = -0.5; the absolute value turns it
            // into 0.5.
            ViewCompat.setAlpha(view, Math.abs(alpha));
        }
    }
}

package com.iflytek.icola.banner.viewpage_transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.5f;


    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Views may be reused, so every branch must set alpha.
        if (position < -1){
            //[-Infinity, -1)
            //This page is way off-screen to the left.
            view.setAlpha(0);
        }else if (position <= 0){
            //[-1, 0]
            //Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Resets values the (0,1] branch may have left on this view from an earlier scroll.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        }else if (position <= 1){
            //(0,1]
            //Fade the page out
            view.setAlpha(1 - position);

            //Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            //Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }else {
            //(1, +Infinity]
            view.setAlpha(0);
        }
    }
}

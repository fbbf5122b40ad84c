/*
 * Adds no behaviour to Material's TabLayout. Its three constructors only forward to the matching
 * superclass ones, so it can be inflated from XML with or without a default style attribute.
 */
package com.iflytek.icola.lib_base.views.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab bar, a Material TabLayout.
 */
public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

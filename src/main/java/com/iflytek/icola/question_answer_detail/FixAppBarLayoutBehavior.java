/*
 * Extends the app bar layout behavior so that a new touch stops any fling still running. On
 * ACTION_DOWN it reads the inherited mScroller field by reflection and aborts it if it is an
 * OverScroller, then hands the event to the normal interception. Any reflection failure yields
 * null, so the abort is skipped and touch handling carries on unchanged.
 */
package com.iflytek.icola.question_answer_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "AppBarLayoutBehavior";

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object scroller = getSuperSuperField(this, "mScroller");
            // Null means the lookup failed; aborting here halts an ongoing fling before the
            // superclass decides whether to intercept.
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    private Object getSuperSuperField(Object object,String fieldName) {
        Object value = null;
        try {
            // The field must be declared exactly two superclass steps above the runtime class; if
            // it is declared on another class, getDeclaredField throws, the exception is printed
            // and null is returned.
            Field field = object.getClass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

}

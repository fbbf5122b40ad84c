/*
 * An image view that plays a local sound each time its selected state is set: sound 2 when it
 * becomes selected and sound 3 when it becomes unselected. Both happen through the single
 * setSelected override.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.iflytek.icola.student.R;
import com.iflytek.service.LocalMediaService;

/**
 * 口算速算对错
 */
public class NewRapidCalcRightWrongView extends AppCompatImageView {

    public NewRapidCalcRightWrongView(Context context) {
        this(context, null);
    } 
 
    public NewRapidCalcRightWrongView(Context context, @Nullable AttributeSet attrs) { 
        this(context, attrs, 0); 
    }

    /**
     * The one- and two-argument constructors both end up here, so init runs exactly once,
     * whichever constructor the layout system uses.
     */
    public NewRapidCalcRightWrongView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_view_new_rapid_calc_right_wrong, null);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass runs first so the view's selected state and drawable change before the
        // sound starts. The sound plays on every call, even if the state does not change.
        super.setSelected(selected);
        if (selected) {
            LocalMediaService.startReading(getContext(), 2);
        } else {
            LocalMediaService.startReading(getContext(), 3);
        }
    }
}

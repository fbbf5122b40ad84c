/*
 * Builds a white header with two tabs, take photo and record, on a layout supplied to BaseHeader,
 * and lets a host switch which tab is highlighted. The tab views are looked up in init, so
 * setRecordStyle and setTakePhotoStyle rely on init having run first. Each style method highlights
 * one tab, clears that tab's click handler and gives the other tab a handler. That handler reports
 * to the OnTabClickListener only when one has been set.
 */
package com.iflytek.icola.student.modules.ai_paper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.student.R;

public class AIPaperInputHeader extends BaseHeader {


    private TextView tvTakePhoto;
    private TextView tvRecord;
    private OnTabClickListener onTabClickListener;


    public AIPaperInputHeader(Context context) {
        super(context);
    }

    public AIPaperInputHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIPaperInputHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int concreteLayout() {
        return R.layout.student_layout_left_icon_ai_composition_header;
    }

    @Override
    protected void init(Context context, @Nullable AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.student_LeftIconHeader);
            a.getText(R.styleable.student_LeftIconHeader_centerTitle);


            a.recycle();
        }

        // Both tabs must exist in the layout returned by concreteLayout, or the style methods will
        // hit a null view.
        tvTakePhoto = findViewById(R.id.tv_take_photo);
        tvRecord = findViewById(R.id.tv_record);


    }

    /**
     * Left empty, so titles passed through the BaseHeader API never change this header.
     */
    @Override
    public void setTitle(CharSequence title) {
    }


    /**
     * May be set before or after a style method runs, because the click handlers read this field
     * only at click time.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }


    /**
     * Only the tab that is not highlighted has a handler, so a tap reports a switch and never a
     * re-selection.
     */
    public interface OnTabClickListener {

        void onRecordClick();

        void onTakePhotoClick();

    }


    /**
     * Highlights the record tab and gives only the take photo tab a click handler, so only
     * switching to take photo is reported. A handler set earlier on the record tab is removed.
     */
    public void setRecordStyle() {

        tvRecord.setOnClickListener(null);

        tvRecord.setBackgroundResource(R.drawable.student_bg_blue_solid_with_corner_30);

        tvRecord.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        tvTakePhoto.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        tvTakePhoto.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262626));

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTabClickListener != null) {
                    onTabClickListener.onTakePhotoClick();
                }
            }
        });

    }


    /**
     * Mirrors setRecordStyle: take photo becomes the highlighted tab and only the record tab
     * reports clicks.
     */
    public void setTakePhotoStyle() {

        // Removes any handler left by an earlier setRecordStyle, so tapping the active tab does
        // nothing.
        tvTakePhoto.setOnClickListener(null);

        tvRecord.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        tvRecord.setTextColor(ContextCompat.getColor(getContext(), R.color.color_262626));

        tvTakePhoto.setBackgroundResource(R.drawable.student_bg_blue_solid_with_corner_30);

        tvTakePhoto.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTabClickListener != null) {
                    onTabClickListener.onRecordClick();
                }
            }
        });
    }


}

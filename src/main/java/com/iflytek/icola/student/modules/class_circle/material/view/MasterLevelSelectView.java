/*
 * Builds a selectable option tile: a text label plus a check icon, whose look switches between a
 * selected and an unselected style. Every constructor inflates the same layout, then init reads
 * the optional masterLevelText and isSelected XML attributes. setSelect applies the matching style
 * and records the state that isSelect reports, so a parent can keep several tiles in sync.
 */
package com.iflytek.icola.student.modules.class_circle.material.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

public class MasterLevelSelectView extends RelativeLayout {

    private TextView mTvMasterLevel;
    private ImageView mIvSelected;
    /**
     * Kept in step with the visuals by setSelect, and it is the only source for isSelect().
     */
    private boolean mIsSelect = false;


    public MasterLevelSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public MasterLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MasterLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MasterLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why the findViewById calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.student_view_master_level_select, this);
        mTvMasterLevel = (TextView) findViewById(R.id.tv_master_level);
        mIvSelected = (ImageView) findViewById(R.id.iv_selected);

        // These defaults are used when the view is created in code (attrs is null) or when the
        // attribute is missing or empty: blank text and unselected.
        CharSequence textStr = "";
        boolean isSelect = false;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.student_MasterLevelSelectView);
            CharSequence text = ta.getText(R.styleable.student_MasterLevelSelectView_masterLevelText);
            if (!TextUtils.isEmpty(text)) {
                textStr = text;
            }

            isSelect = ta.getBoolean(R.styleable.student_MasterLevelSelectView_isSelected, false);

            // The TypedArray must be recycled once its values have been read, before it is
            // dropped.
            ta.recycle();
        }
        // Both setters run even with the defaults, so the initial style is always applied here
        // rather than left to the layout file.
        setMasterLevelText(textStr);
        setSelect(isSelect);
    }

    public void setMasterLevelText(@StringRes int stringRes) {
        mTvMasterLevel.setText(stringRes);
    }

    public void setMasterLevelText(CharSequence text) {
        mTvMasterLevel.setText(text);
    }

    public void setSelect(boolean isSelect) {
        mIsSelect = isSelect;
        // Selected gives a blue stroked background, strong main-color text and a visible check
        // icon. Unselected gives a gray rounded background, emphasis-4 text and the icon set to
        // GONE, so it takes no space.
        if (isSelect) {
            CommonUtils.setViewBackground(mTvMasterLevel, R.drawable.student_bg_blue_stroke_light_blue_solid_with_corner);
            mTvMasterLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_strong_app_main));
            mIvSelected.setVisibility(VISIBLE);
        } else {
            CommonUtils.setViewBackground(mTvMasterLevel, R.drawable.student_bg_gray_corner_21);
            mTvMasterLevel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_font_emphasize_4));
            mIvSelected.setVisibility(GONE);
        }
    }

    public boolean isSelect() {
        return mIsSelect;
    }
}

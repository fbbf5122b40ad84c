/*
 * Builds a vertical bottom-menu tab with an icon, a label and a red-point badge, styled from XML
 * attributes. Its normal and selected drawables and colours are read once at construction.
 * selectMenu and unSelectMenu switch between those two looks, and setRedPointVisible sets the
 * badge count, shape and the width of the icon container.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;

/**
 * 底部Menu
 */

public class BottomMenu extends LinearLayout {
    private TextView mTvText;
    private ImageView mIvIcon;


    /**
     * Drawable resource ids for the two states, or 0 when the attribute is absent.
     */
    private int imgNormal;
    private int imgSelect;
    /**
     * These hold resolved colour values, not resource ids, and are 0 (transparent) when absent.
     */
    private int tvNormal;
    private int tvSelect;
    private TextView mTvRedPoint;
    private RelativeLayout mRlIconContainer;

    /**
     * Inflates the same layout as the attribute constructor, with every attribute at its
     * default.
     */
    public BottomMenu(Context context) {
        super(context);
        init(context, null);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.student_student_layout_bottom_menu, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mTvText = (TextView) findViewById(R.id.tv_tab);
        mIvIcon = (ImageView) findViewById(R.id.iv_tab);
        mTvRedPoint = (TextView) findViewById(R.id.tv_red_point);
        mRlIconContainer = (RelativeLayout) findViewById(R.id.rl_icon_container);

        // When attrs is null, each lookup below returns the default it is given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.student_BottomMenu);
        String tabText = typedArray.getString(R.styleable.student_BottomMenu_text);
        mTvText.setText(tabText);
        //图标宽高
        ViewGroup.LayoutParams layoutParams = mIvIcon.getLayoutParams();
        // The fallback is the size the layout file already gave the icon, so unset attributes
        // leave the icon unchanged.
        int imageWidth = typedArray.getDimensionPixelSize(R.styleable.student_BottomMenu_image_width, layoutParams.width);
        int imageHeight = typedArray.getDimensionPixelSize(R.styleable.student_BottomMenu_image_height, layoutParams.height);
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        //设置图标和文字颜色
        imgNormal = typedArray.getResourceId(R.styleable.student_BottomMenu_imag_normal, 0);
        imgSelect = typedArray.getResourceId(R.styleable.student_BottomMenu_imag_selected, 0);
        tvNormal = typedArray.getColor(R.styleable.student_BottomMenu_text_color_normal, 0);
        tvSelect = typedArray.getColor(R.styleable.student_BottomMenu_text_color_selected, 0);

        // getDimension yields pixels, which is why COMPLEX_UNIT_PX is used below. The default
        // comes from font_20.
        float textSize = typedArray.getDimension(R.styleable.student_BottomMenu_text_size, getResources().getDimension(R.dimen.font_20));
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // All attributes must be read before recycling, because the array can't be used
        // afterwards.
        typedArray.recycle();
        mIvIcon.setLayoutParams(layoutParams);
        // A new tab starts in the unselected look.
        mTvText.setTextColor(tvNormal);
        mIvIcon.setImageResource(imgNormal);
    }

    public void selectMenu() {
        mIvIcon.setImageResource(imgSelect);
        mTvText.setTextColor(tvSelect);
    }

    public void unSelectMenu() {
        mIvIcon.setImageResource(imgNormal);
        mTvText.setTextColor(tvNormal);
    }

    //设置红点
    public void setRedPointVisible(int redVisible) {
        if (mTvRedPoint == null) {
            return;
        }
        // Counts of 100 or more show the max-count string instead of the number. For example, 7
        // shows "7" and 150 shows the resource text.
        mTvRedPoint.setText(redVisible >= 100 ? getResources().getString(R.string.student_max_count) : String.valueOf(redVisible));
        // Counts of 10 or more use the rectangle shape and widen the icon container from dimen_80
        // to dimen_110 to fit two or more digits.
        CommonUtils.setViewBackground(mTvRedPoint, redVisible >= 10 ? R.drawable.student_shape_class_circle_rectangle : R.drawable.student_shape_class_circle_oval);
        // Zero or negative counts hide the badge, yet its text and sizes are still updated.
        mTvRedPoint.setVisibility(redVisible > 0 ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams layoutParams = mRlIconContainer.getLayoutParams();
        layoutParams.width = (int) (redVisible >= 10 ? getResources().getDimension(R.dimen.dimen_110) : getResources().getDimension(R.dimen.dimen_80));
        mRlIconContainer.setLayoutParams(layoutParams);
    }
}

/*
 * Shows one true/false choice as a fixed-size square tile that inflates an icon layout over a
 * selector background. The icon comes from the judge_icon XML attribute. Selected and enabled
 * states are passed down to the inner icon, so its selector drawable follows the tile's state
 * along with the tile's own background.
 */
package com.iflytek.icola.answer_card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;

/**
 * @desc 单个选择题item判断题
 */
public class SingleJudgeItemView extends FrameLayout {

    private ImageView mIvItem;

    public SingleJudgeItemView(@NonNull Context context) {
        this(context, null);
    }

    public SingleJudgeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleJudgeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_view_judge_item, this);
        setBackgroundResource(R.drawable.selector_choice_judge_item_bg);
        // 设置大小
        setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen_72), getResources().getDimensionPixelSize(R.dimen.dimen_72)));

        mIvItem = findViewById(R.id.iv_item);
        // When the view is built in code without attrs no icon is set at all; the default
        // right-answer selector applies only when attrs are present but judge_icon is missing.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SingleJudgeItemView);
            int iconResId = ta.getResourceId(R.styleable.SingleJudgeItemView_judge_icon, R.drawable.selector_judge_item_right);
            mIvItem.setBackgroundResource(iconResId);
            ta.recycle();
        }
    }

    /**
     * Passing the state to the icon lets its state-based drawable change together with the tile.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIvItem.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mIvItem.setEnabled(enabled);
    }
}

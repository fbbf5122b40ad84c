/*
 * Adapts the shared picture-picker widget to answer cards. Its grid gets a fixed column width and
 * equal horizontal and vertical spacing, and the add button and picture items use answer-card
 * layouts. The add label is a plain prompt before any picture is chosen and a count against the
 * limit afterwards. An isActioning flag is switched on by the base class's actioning hook, and
 * callers can read it or reset it through the getter and setter.
 */
package com.iflytek.icola.answer_card.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;

public class AnswerCardChoosePictureWidget extends ChoosePictureWidget {

    private boolean isActioning;

    public AnswerCardChoosePictureWidget(@NonNull Context context) {
        this(context, null);
    }

    public AnswerCardChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerCardChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dimension resources are turned into pixel sizes for the current screen before they
        // are applied to the grid.
        mGvChoosePicture.setColumnWidth(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_146));
        mGvChoosePicture.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_12));
        mGvChoosePicture.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.dimen_12));
    }

    public boolean isActioning() {
        return isActioning;
    }

    public void setActioning(boolean actioning) {
        isActioning = actioning;
    }

    @Override
    protected void handleActioningStatus() {
        super.handleActioningStatus();
        isActioning = true;
    }

    @Override
    protected String getAddPicText() {
        // With no pictures the label is the prompt; otherwise it is filled with the current and
        // maximum counts, for example 2 and 9 when two of nine are chosen.
        if (getCurrentCount() == 0) {
            return getContext().getString(R.string.answer_card_add_answer_picture_tea);
        }
        return getContext().getString(R.string.answer_card_add_answer_picture_count, getCurrentCount(), mMaxChooseCount);
    }


    @Override
    protected int returnAddPictureLayoutId() {
        return R.layout.phcmn_widget_add_picture_answer_card;
    }

    @Override
    protected int returnItemPictureLayoutId() {
        return R.layout.phcmn_item_choose_picture_answer_card;
    }
}

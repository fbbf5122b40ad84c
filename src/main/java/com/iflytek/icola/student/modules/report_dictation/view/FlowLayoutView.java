/*
 * Shows a list of words as toggleable CheckedTextView chips inside an inflated container, one chip
 * per word, each tagged with its list index. Single clicks and the select-all method both replace
 * the matching WordInfo in the caller's list and restyle the chip. Only single clicks tell the
 * host through OnCallBack whether the selection grew or shrank.
 */
package com.iflytek.icola.student.modules.report_dictation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.model.DictationCheckModel;

import java.util.List;

/**
 * 人工校对单词流式布局
 */
public class FlowLayoutView extends LinearLayout {

    private Context mContext;
    private ViewGroup mWordContainer;
    private CheckedTextView mCtvWord;
    /**
     * Held by reference and updated in place with set, so the caller's list must allow set and
     * sees every change.
     */
    private List<DictationCheckModel.WordInfo> mWordInfos;
    private OnCallBack mOnCallBack;

    public FlowLayoutView(Context context) {
        super(context);
        init(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.student_layout_report_dictation_check, this);
        // In the layout editor preview it stops after inflating, so the container stays unset.
        if (isInEditMode()) {
            return;
        }
        mWordContainer = findViewById(R.id.word_container);
    }

    public interface OnCallBack {
        void addSelect();

        void decSelect();
    }

    public void setData(List<DictationCheckModel.WordInfo> wordInfos) {
        // Null or empty input returns at once and leaves any earlier chips in place.
        if (CollectionUtil.isEmpty(wordInfos)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mWordContainer.removeAllViews();
        int size = CollectionUtil.size(wordInfos);
        mWordInfos = wordInfos;
        for (int i = 0; i < size; i++) {
            DictationCheckModel.WordInfo wordInfo = wordInfos.get(i);
            View view = inflater.inflate(R.layout.student_item_report_dictation_check_flowlayout, mWordContainer, false);
            CheckedTextView tvWord = (CheckedTextView) view.findViewById(R.id.tv_word);
            tvWord.setText(wordInfo.getWord());
            tvWord.setTag(i);
            boolean isChoose = wordInfo.isChoose();
            // The checked state is the inverse of the choice: a chosen word is shown unchecked,
            // with the check-style background.
            tvWord.setChecked(!isChoose);
            updateStyle(tvWord, !isChoose);
            tvWord.setOnClickListener(mWordCheckClickListener);
            mWordContainer.addView(view);
        }
    }

    /**
     * isUnChoose true gives the un-check background and emphasize colour; false gives the check
     * background and striking colour.
     */
    private void updateStyle(CheckedTextView tvWord, boolean isUnChoose) {
        CommonUtils.setViewBackground(tvWord, isUnChoose ? R.drawable.student_shape_report_dictation_un_check : R.drawable.student_shape_report_dictation_check);
        tvWord.setTextColor(isUnChoose ? ContextCompat.getColor(mContext, R.color.color_font_emphasize_4) : ContextCompat.getColor(mContext, R.color.color_font_striking_2));
    }


    private OnClickListener mWordCheckClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mCtvWord = (CheckedTextView) v;
            CheckedTextView checkedTextView = mCtvWord;

            checkedTextView.toggle();
            // The index tag set in setData links the clicked chip to its WordInfo in mWordInfos.
            int i = (int) checkedTextView.getTag();
            DictationCheckModel.WordInfo wordInfo = mWordInfos.get(i);
            // isChoose is read before the model changes, so it is the old state: clicking a chosen
            // word fires decSelect, an unchosen one addSelect.
            boolean isChoose = wordInfo.isChoose();
            if (mOnCallBack != null) {
                if (isChoose) {//如果当前是选中状态,点击toggle之后,会变成未选中状态,减1
                    mOnCallBack.decSelect();
                } else {//如果当前是未选中状态,点击toggle之后,会变成选中状态,加1
                    mOnCallBack.addSelect();
                }
            }
            // The WordInfo is replaced by a new instance with the choice flipped rather than
            // changed in place.
            DictationCheckModel.WordInfo wordInfoNew = new DictationCheckModel.WordInfo(wordInfo.getId(), wordInfo.getWord(), !isChoose, wordInfo.getResCode());
            //更新数据
            mWordInfos.set(i, wordInfoNew);
            // Passing the old isChoose as isUnChoose matches the new state: a word that was chosen
            // is now unchosen and gets the un-check style.
            updateStyle(mCtvWord, isChoose);
        }
    };

    /**
     * Sets every word to the same choice without calling OnCallBack, so any count kept through
     * addSelect and decSelect is not updated here. Each container child is cast straight to
     * CheckedTextView, which relies on the item layout's root being that view.
     */
    public void setAllSelectOperate(boolean isAllSelect) {
        int size = CollectionUtil.size(mWordInfos);
        for (int i = 0; i < size; i++) {
            DictationCheckModel.WordInfo wordInfo = mWordInfos.get(i);
            DictationCheckModel.WordInfo wordInfoNew = new DictationCheckModel.WordInfo(wordInfo.getId(), wordInfo.getWord(), isAllSelect, wordInfo.getResCode());
            //更新数据
            mWordInfos.set(i, wordInfoNew);
            mCtvWord = (CheckedTextView) mWordContainer.getChildAt(i);
            mCtvWord.setChecked(!isAllSelect);
            updateStyle(mCtvWord, !isAllSelect);
        }
    }

    public List<DictationCheckModel.WordInfo> getWordInfos() {
        return mWordInfos;
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }
}

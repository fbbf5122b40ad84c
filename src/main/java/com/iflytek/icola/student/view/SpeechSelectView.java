/*
 * One answer option in a speech choice question: a letter on a framed background plus a result
 * icon. setValue resets it to the neutral state. setBackGround marks it right or wrong after
 * answering, and setRightBackGround highlights it as the correct option without changing the
 * letter colour. getTextAnswer reads back the letter.
 */
package com.iflytek.icola.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.student.R;

public class SpeechSelectView extends RelativeLayout {

    private View mReSelectContainer;  //选项框布局
    private ImageView mIvShowResult;  //选项结果
    private TextView mTvChoice;       //选项字母

    public SpeechSelectView(Context context) {
        this(context,null);
    }

    public SpeechSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In the layout editor only inflation happens, so the fields stay null in previews.
     */
    public SpeechSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.student_layout_speech_select_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView(){
        mReSelectContainer = findViewById(R.id.re_select_container);
        mTvChoice = findViewById(R.id.tv_choice);
        mIvShowResult = findViewById(R.id.iv_show_result);
    }

    /**
     * Resets the colour, frame, selection and result icon as well as the letter, so a reused view
     * loses any earlier right or wrong marking.
     */
    public void setValue(String choice){
        mTvChoice.setText(choice);
        mTvChoice.setTextColor(getResources().getColor(R.color.color_font_emphasize_3));
        mReSelectContainer.setBackgroundResource(R.drawable.student_bg_word_status_selector);
        setSelectStatus(false);
        mIvShowResult.setVisibility(View.GONE);
    }

    /**
     * Uses the View selected state, which a ViewGroup passes down to its children, so
     * state-dependent drawables inside the layout can follow the selection.
     */
    public void setSelectStatus(boolean isSelect){
        setSelected(isSelect);
    }

    /**
     * isCollect true gives the right frame and icon and false gives the wrong ones; both cases
     * turn the letter white.
     */
    public void setBackGround(boolean isCollect){
        mReSelectContainer.setBackgroundResource(isCollect ? R.drawable.student_shape_word_select_right :
                R.drawable.student_shape_word_select_wrong);
        mIvShowResult.setVisibility(View.VISIBLE);
        mIvShowResult.setImageResource(isCollect ? R.drawable.student_icon_speech_right_other :
                R.drawable.student_icon_speech_error);
        mTvChoice.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Unlike setBackGround, this leaves the letter colour as it was.
     */
    public void setRightBackGround(){
        mReSelectContainer.setBackgroundResource(R.drawable.student_shape_word_select_right_hint);
        mIvShowResult.setVisibility(View.VISIBLE);
        mIvShowResult.setImageResource(R.drawable.student_icon_speech_right);
    }

    /**
     * Returns the displayed letter as last set by setValue.
     */
    public String getTextAnswer(){
        return mTvChoice.getText().toString();
    }

}

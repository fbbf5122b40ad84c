/*
 * Reuses SpeechVoiceView and only changes what it shows: its own layout is inflated into this
 * view, and the go-on button is hidden when disabled instead of just being dimmed.
 */
package com.iflytek.icola.student.modules.ai_paper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechVoiceView;

public class AIPaperSpeechVoiceView extends SpeechVoiceView {
    public AIPaperSpeechVoiceView(Context context) {
        super(context);
    }

    public AIPaperSpeechVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setVoiceView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_layout_ai_paper_voice_view,this);
    }


    @Override
    public void setNextEnable(boolean isEnable) {
        // mTvGoOn comes from the superclass, and one flag drives its enabled, selected and visible
        // states together; INVISIBLE keeps its space, so the layout does not shift.
        mTvGoOn.setEnabled(isEnable);
        mTvGoOn.setSelected(isEnable);
        if (isEnable) {
            mTvGoOn.setVisibility(VISIBLE);
        } else {
            mTvGoOn.setVisibility(INVISIBLE);
        }
    }
}

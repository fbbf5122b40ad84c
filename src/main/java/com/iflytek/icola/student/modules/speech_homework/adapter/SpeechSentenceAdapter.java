/*
 * Shows a list of sentences, each row a SentenceView that receives the shared evaluator, recorder,
 * progress view and next-button TextView and calls back into this adapter. The adapter keeps one
 * selected index, mPos, starting at 0. When a SentenceView reports a click through onItemClick,
 * the index moves and the whole list rebinds so only that row gets the evaluate button and is
 * marked expanded. Every row gets the same read position and read count captured in the
 * constructor.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ProgressView;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SentenceView;

import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;

import java.util.ArrayList;
import java.util.List;

public class SpeechSentenceAdapter extends BaseAdapter implements SentenceView.CallBack {
    private Context mContext;
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mSentenceList;
    private String mType;
    private SpeechEvaluator mSpeechEngine;
    private AudioRecorder mAudioRecorder;
    private ProgressView mProgressWorkCount;
    private TextView mTvNext;
    /**
     * Each SentenceView created in getView is appended here; reused views are not added again.
     */
    private List<SentenceView> viewList;
    private int mRead_pos = 0;
    private int mReadednum = 0;
    /**
     * Index of the single selected row; starts at 0, so the first row is selected before any
     * click.
     */
    private int mPos = 0;

    public SpeechSentenceAdapter(Context context,
                                 List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sentenceList,
                                 String type, int read_pos, int readednum,
                                 SpeechEvaluator speechEngine, AudioRecorder audioRecorder, ProgressView progressView, TextView textView) {
        mContext = context;
        mSentenceList = sentenceList;
        mType = type;
        mRead_pos = read_pos;
        mReadednum = readednum;
        mSpeechEngine = speechEngine;
        mAudioRecorder = audioRecorder;
        mProgressWorkCount = progressView;
        mTvNext = textView;
        viewList = new ArrayList<>();
    }

    public void updateData(Context context,
                           List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sentenceList
    ) {
        mContext = context;
        mSentenceList = sentenceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSentenceList == null ? 0 : mSentenceList.size();
    }

    @Override
    public EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean getItem(int position) {
        return mSentenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Each new row is built with the full sentence list and this adapter as its callback,
            // so its clicks reach onItemClick.
            convertView = new SentenceView(mContext, mSentenceList, mSpeechEngine, mAudioRecorder, mProgressWorkCount, mType, mTvNext, this);
            viewList.add((SentenceView) convertView);
        }
        SentenceView sentenceView = (SentenceView) convertView;
        // Content is bound before the selection state, so the button and expand settings below
        // apply to the sentence just set.
        sentenceView.setUpValue(mSentenceList.get(position), position, mRead_pos, mReadednum);
        // Every row gets the current selected index, while only the matching row gets true for
        // both the button and the expand flag.
        if (mPos == position) {
            sentenceView.setEvaluateButton(true);
            sentenceView.setExpandPos(true, mPos);
        } else {
            sentenceView.setEvaluateButton(false);
            sentenceView.setExpandPos(false, mPos);
        }
        return convertView;
    }

    @Override
    public void onItemClick(int pos) {
        // Storing the index and rebinding all rows moves the selection: clicking row 3 clears the
        // button on the old row and enables it on row 3.
        mPos = pos;
        notifyDataSetChanged();
    }
}

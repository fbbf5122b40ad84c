/*
 * Backs a ListView of sentences in which each row is a ChineseSentenceView. Every row shares the
 * speech evaluator, audio recorder, progress bar and next button given to the constructor. The
 * adapter tracks one active position, mPos, which starts at 0. getView turns on the evaluate
 * controls and expansion only for the row at that position and turns them off for every other row.
 * Rows call back through CallBack: onItemClick moves the active position and turns auto-play on,
 * onItemClickNext keeps the position and turns auto-play off, and both rebind every row.
 */
package com.iflytek.icola.student.modules.chinese_homework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseSentenceView;

import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;

import java.util.ArrayList;
import java.util.List;

public class ChineseSentenceAdapter extends BaseAdapter implements ChineseSentenceView.CallBack {
    private Context mContext;

    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mSentenceList;
    private int mRead_pos = 0;
    private int mReadednum = 0;
    private int mPos = 0;
    /**
     * Passed to every row's setEvaluateButton call and changed only by the two CallBack methods.
     */
    private boolean isNeedAutoPlay = true;
    /**
     * Each newly created row view is appended here. Recycled views are not added again.
     */
    private List<ChineseSentenceView> viewList;

    private SpeechEvaluator mSpeechEngine;
    private AudioRecorder mAudioRecorder;
    private ProgressBar mProgressWorkCount;
    private TextView mTvNext;
    private int mResType;
    private boolean mIsArticleCategory;

    public ChineseSentenceAdapter(Context context, int resType, boolean isArticleCategory, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> list, int readPos, int readedNum, SpeechEvaluator speechEngine, AudioRecorder audioRecorder, ProgressBar progressWorkCount, TextView tvNext) {
        this.mContext = context;
        mResType = resType;
        mIsArticleCategory = isArticleCategory;
        this.mSentenceList = list;
        this.mRead_pos = readPos;
        this.mReadednum = readedNum;
        mSpeechEngine = speechEngine;
        mAudioRecorder = audioRecorder;
        mProgressWorkCount = progressWorkCount;
        mTvNext = tvNext;
        viewList = new ArrayList<>();
    }

    public void updateData(Context context, List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> list) {
        this.mContext = context;
        this.mSentenceList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mSentenceList != null) {
            return mSentenceList.size();
        }
        return 0;
    }

    @Override
    public ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean getItem(int position) {
        return mSentenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A new row gets the whole sentence list and this adapter as its callback, which lets
            // the row report taps that change mPos.
            view = new ChineseSentenceView(mContext, mResType,mIsArticleCategory,mSentenceList, mSpeechEngine, mAudioRecorder, mProgressWorkCount, mTvNext, this);
            viewList.add((ChineseSentenceView) view);
        }
        ChineseSentenceView cv = (ChineseSentenceView) view;
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean sentenceinfo = mSentenceList.get(position);
        // Runs for new and recycled rows alike, so a reused view shows the sentence at its current
        // position.
        cv.setUpValue(sentenceinfo, position);
        // With mPos 2, row 2 gets setEvaluateButton(true, ...) and setExpandPos(true, 2), while
        // every other row gets false with the same mPos.
        if (this.mPos == position) {
            cv.setEvaluateButton(true, isNeedAutoPlay);
            cv.setExpandPos(true, mPos);
        } else {
            cv.setEvaluateButton(false, isNeedAutoPlay);
            cv.setExpandPos(false, mPos);
        }
        return view;
    }

    @Override
    public void onItemClick(int mPos) {
        // The parameter shadows the field, so this.mPos is the field being set. The rebind then
        // moves the active row to the new position.
        this.isNeedAutoPlay = true;
        this.mPos = mPos;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClickNext(int position) {
        // The position argument is not read. Only auto-play changes, so the same row stays active
        // after the rebind.
        this.isNeedAutoPlay = false;
        notifyDataSetChanged();
    }
}

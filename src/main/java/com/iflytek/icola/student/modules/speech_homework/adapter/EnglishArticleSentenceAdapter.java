/*
 * Lists the sentences of an English article as tappable rows. Each row shows the sentence text and
 * a speaker icon, and the icon is shown and animated only for sentences flagged as playing audio.
 * A tap passes the row position and that row's speaker icon to a registered listener. The listener
 * can then change the flags and call updateData, or start and stop the icon animation through this
 * adapter. The adapter keeps one reference to the last animation it started, so
 * stopPlaySenAudioAnimation affects only that one.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;

import java.util.List;

public class EnglishArticleSentenceAdapter extends RecyclerView.Adapter<EnglishArticleSentenceAdapter.ArticleViewHolder> {

    private Context mContext;

    private List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mSentenceList;

    public EnglishArticleSentenceAdapter(Context context, List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sentenceList) {
        mContext = context;
        mSentenceList = sentenceList;
    }

    /**
     * Replaces the list and redraws all rows; this is how a change to a sentence's audio flag
     * reaches its icon.
     */
    public void updateData(Context context, List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> sentenceList) {
        mContext = context;
        mSentenceList = sentenceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A null parent means the layout root's params are lost, so width and height are set
        // explicitly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.student_article_sentence_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder viewHolder, int position) {
        final EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean sentence = mSentenceList.get(position);
        viewHolder.tv_sentence.setText(sentence.getText());
        // Hiding first clears an icon left visible by a recycled row; it is shown again only for a
        // flagged sentence.
        viewHolder.iv_trumpt.setVisibility(View.GONE);
        if (sentence.isArticleSenPlayAudio()) {
            viewHolder.iv_trumpt.setVisibility(View.VISIBLE);
            startPlaySenAudioAnimation(viewHolder.iv_trumpt);
        }
        // Hands over this row's own icon so the listener can animate exactly that view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickSentenceItem(position, viewHolder.iv_trumpt);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSentenceList == null ? 0 : mSentenceList.size();
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_sentence;
        public ImageView iv_trumpt;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sentence = itemView.findViewById(R.id.tv_sentence);
            iv_trumpt = itemView.findViewById(R.id.iv_trumpt);
        }
    }

    private ClickSentenceItemListener mListener;

    public void setOnClickSentenceItemListener(ClickSentenceItemListener listener) {
        mListener = listener;
    }

    public interface ClickSentenceItemListener {
        void clickSentenceItem(int position, ImageView iv_trumpt);
    }

    /**
     * Holds only the most recently started animation; starting one on another icon overwrites it.
     */
    private AnimationDrawable mSenAnimation;

    /**
     * 开始播放语音动画
     */
    public void startPlaySenAudioAnimation(ImageView iv_trumpt) {
        // The cast below requires this drawable resource to inflate to an AnimationDrawable; the
        // running check avoids restarting an animation that is already playing.
        iv_trumpt.setBackgroundResource(R.drawable.student_stu_speech_audio_play_new);
        mSenAnimation = (AnimationDrawable) iv_trumpt.getBackground();
        if (!mSenAnimation.isRunning()) {
            mSenAnimation.start();
        }
    }

    /**
     * 停止播放语音动画
     */
    public void stopPlaySenAudioAnimation() {
        // Does nothing when no animation was ever started or the last one has already stopped; the
        // icon keeps its current frame.
        if (mSenAnimation != null &&
                mSenAnimation.isRunning()) {
            mSenAnimation.stop();
        }
    }
}

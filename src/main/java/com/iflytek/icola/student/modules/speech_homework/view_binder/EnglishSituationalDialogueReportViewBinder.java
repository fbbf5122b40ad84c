/*
 * Renders one line of a situational-dialogue report as a MultiType row with text, a score and a
 * playback icon, and forwards taps to a listener. The SituationalDialogPlayListener given to the
 * binder's constructor is passed to every holder it creates. A tap on the row or on the icon
 * reports the holder's adapter position to it. The icon changes only when the item is bound again
 * with a different isPlaying value.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.utils.ScoreLevel;

import me.drakeet.multitype.ItemViewBinder;

public class EnglishSituationalDialogueReportViewBinder extends ItemViewBinder<EnglishSituationalDialogueReportViewBinder.EnglishSituationalDialogueReport, EnglishSituationalDialogueReportViewBinder.ViewHolder> {

    /**
     * May be null; holders then ignore every click.
     */
    private SituationalDialogPlayListener mPlayListener;

    public EnglishSituationalDialogueReportViewBinder(SituationalDialogPlayListener listener) {
        mPlayListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SituationalDialogPlayListener mPlayListener;
        View mRoot;
        TextView mTvContent;
        ImageView mIvPlayStatus;
        TextView mTvScore;
        View mSplitView;

        ViewHolder(View itemView, SituationalDialogPlayListener listener) {
            super(itemView);
            mPlayListener = listener;
            mRoot = itemView.findViewById(R.id.root);
            mRoot.setOnClickListener(this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvPlayStatus = itemView.findViewById(R.id.iv_play_status);
            mIvPlayStatus.setOnClickListener(this);
            mTvScore = itemView.findViewById(R.id.tv_score);
            mSplitView = itemView.findViewById(R.id.tv_content_split_view);
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.root) {
                if (mPlayListener != null) {
                    mPlayListener.onDemoAudioClicked(getAdapterPosition());
                }
            }

            if (vId == R.id.iv_play_status) {
                if (mPlayListener != null) {
                    mPlayListener.onAudioClicked(getAdapterPosition());
                }
            }

        }

        void bind(EnglishSituationalDialogueReport item) {
            CommonUtils.setViewBackground(mRoot, item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            mTvContent.setText(item.content());
            // isPlaying true shows new_btn_play and false shows new_btn_stop. It is set on every
            // bind, so a recycled row always matches its item.
            mIvPlayStatus.setImageResource(item.isPlaying() ? R.drawable.new_btn_play : R.drawable.new_btn_stop);
            mTvScore.setText(item.getScore());
            mSplitView.setVisibility(item.isLastItem() ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_situational_dialogue_report_detail, parent, false);
        return new ViewHolder(root, mPlayListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishSituationalDialogueReport item) {
        holder.bind(item);
    }

    public interface EnglishSituationalDialogueReport {

        CharSequence content();

        String getScore();

        ScoreLevel level();

        boolean isLastItem();

        boolean isPlaying();
    }

    /**
     * onDemoAudioClicked comes from a tap on the row, onAudioClicked from a tap on the play icon.
     */
    public interface SituationalDialogPlayListener {
        void onAudioClicked(int position);

        void onDemoAudioClicked(int position);
    }
}

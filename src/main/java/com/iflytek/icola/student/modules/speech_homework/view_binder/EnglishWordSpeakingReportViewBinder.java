/*
 * Renders one row of a spoken-word report in a RecyclerView through the MultiType ItemViewBinder.
 * onCreateViewHolder inflates the row layout and gives each ViewHolder the listener this binder
 * was built with. onBindViewHolder hands the item to ViewHolder.bind. Row data comes through the
 * EnglishWordSpeakingReport interface, so any model that implements it can be shown. Taps on the
 * row and on its play icon go back to the listener with the holder's adapter position. The caller
 * owns playback state and reports it through isPlaying on the next bind.
 */
package com.iflytek.icola.student.modules.speech_homework.view_binder;

import android.graphics.Color;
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

public class EnglishWordSpeakingReportViewBinder extends ItemViewBinder<EnglishWordSpeakingReportViewBinder.EnglishWordSpeakingReport, EnglishWordSpeakingReportViewBinder.ViewHolder> {

    /**
     * The same listener is shared by every holder this binder creates. It may be null, in which
     * case clicks are ignored.
     */
    private WordPlayListener mPlayListener;

    public EnglishWordSpeakingReportViewBinder(WordPlayListener playListener) {
        mPlayListener = playListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_word_speak_report_detail, parent, false);
        return new ViewHolder(root, mPlayListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EnglishWordSpeakingReport item) {
        holder.bind(item);
    }

    /**
     * Both callbacks receive getAdapterPosition(), which is RecyclerView.NO_POSITION (-1) while a
     * row is being removed or is not yet laid out. Implementations should check for it before
     * indexing their data.
     */
    public interface WordPlayListener {
        void onDemoAudioClicked(int adapterPosition);

        void onAudioClicked(int adapterPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mRoot;
        TextView mTvContent;
        ImageView mIvPlayStatus;
        WordPlayListener mPlayListener;
        TextView mTvScore;

        ViewHolder(View itemView, WordPlayListener playListener) {
            super(itemView);
            mPlayListener = playListener;
            mRoot = itemView.findViewById(R.id.root);
            // The row and the play icon share one click handler, which dispatches on the clicked
            // view's id.
            mRoot.setOnClickListener(this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvPlayStatus = itemView.findViewById(R.id.iv_play_status);
            mIvPlayStatus.setOnClickListener(this);
            mTvScore = itemView.findViewById(R.id.tv_score);
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.root) {
                if (null != mPlayListener) {
                    mPlayListener.onDemoAudioClicked(getAdapterPosition());
                }

            }
            // These are two separate if checks, but a view has a single id, so at most one
            // callback fires per click. The icon has its own click listener, so tapping it reports
            // onAudioClicked rather than the row's onDemoAudioClicked.
            if (i == R.id.iv_play_status) {
                if (null != mPlayListener) {
                    mPlayListener.onAudioClicked(getAdapterPosition());
                }

            }
        }

        void bind(EnglishWordSpeakingReport item){
            // The last row gets its own background drawable so the end of the list can be styled
            // apart. isLastItem must be supplied correctly by the data source.
            CommonUtils.setViewBackground(mRoot,item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            // 单词内容
            mTvContent.setText(item.word());
            // 优秀时标绿
            ScoreLevel level = item.level();
            // Only ScoreLevel.YOU_XIU turns the word green (#00CC56). Every other level keeps the
            // dark #1B1B1B text.
            mTvContent.setTextColor(Color.parseColor(level == ScoreLevel.YOU_XIU ? "#00CC56" : "#1B1B1B"));
            // 播放图标
            mIvPlayStatus.setImageResource(item.isPlaying() ? R.drawable.student_icon_my_audio_stop : R.drawable.icon_my_audio);
            // 分数等级
            mTvScore.setText(level.getName());
        }
    }

    public interface EnglishWordSpeakingReport{
        CharSequence word();

        ScoreLevel level();

        boolean isPlaying();

        boolean isLastItem();
    }
}

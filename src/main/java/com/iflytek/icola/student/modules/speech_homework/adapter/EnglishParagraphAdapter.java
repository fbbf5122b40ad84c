/*
 * Drives a RecyclerView of paragraph sentences for a speech exercise, in which one row at a time
 * is expanded with record, example-audio and own-recording controls. Taps and host callbacks
 * mutate the shared EnglishParagraphModel list (expand flag, record status, example-played flag,
 * exposure and scores) and then call notifyItemChanged with a string payload, which the payload
 * overload of onBindViewHolder routes to a partial rebind instead of bindData. The host receives
 * record, stop-record, row and next events through ClickItemListener, and feeds results back
 * through updateMyAudioStatus, evaluateFailedUpdateMyAudioStatus, setVolumeValue and
 * myAudioPlayComplete. Adapter-wide fields cache the views of whichever row last started playback
 * or recording, so those callbacks act on that row.
 */
package com.iflytek.icola.student.modules.speech_homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.model.EnglishParagraphModel;
import com.iflytek.service.MediaService;

import java.util.List;

/**
 * 功   能：英语课文列表适配器
 */

public class EnglishParagraphAdapter extends RecyclerView.Adapter<EnglishParagraphAdapter.SentenceHolder> {

    /**
     * Host callbacks. clickItem fires after a collapsed row is expanded by modifyData, clickRecord
     * after a START row moves to STOP, clickStopRecord after a STOP row moves to EVALUATING, and
     * clickNext from the button on the last row.
     */
    public interface ClickItemListener {
        void clickItem(int position, EnglishParagraphModel sentenceModel);
        void clickRecord(int position, EnglishParagraphModel sentenceModel);
        void clickStopRecord(int position, EnglishParagraphModel sentenceModel);
        void clickNext();
    }

    /**
     * May stay null; each call site checks it before invoking, so the adapter works without a
     * listener.
     */
    public ClickItemListener mClickItemListener;

    public void setOnClickItemListener(ClickItemListener iListener) {
        mClickItemListener = iListener;
    }

    @Override
    public SentenceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with mContext rather than the parent's context; attachToRoot is false because
        // RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_chinese_paragraph_list_item, viewGroup, false);
        return new SentenceHolder(view);
    }

    @Override
    public void onBindViewHolder(SentenceHolder holder, int position) {
        // Full bind, reached for fresh rows, notifyDataSetChanged, and notifyItemChanged without a
        // payload.
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SentenceHolder holder, int position,
        @NonNull List<Object> payloads) {
        // With no payload the base implementation forwards to the two-argument overload above, so
        // the row gets a full bindData.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
            return;
        }

        // Only the first payload is read. A string matching none of the three keys leaves the row
        // untouched, with no fallback to a full bind.
        String updateAction = payloads.get(0).toString();
        if (TextUtils.equals(UPDATE_VISIBLE_HIDE, updateAction)){
            holder.bindStatus(position);
        }else if(TextUtils.equals(UPDATE_EXAMPLE_AUDIO_STATUS,updateAction)){
            holder.bindExampleStatus(position);
        }else if(TextUtils.equals(UPDATE_EXAMPLE_MY_AUDIO_STATUS,updateAction)){
            holder.bindMyStatus(position);
        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtil.size(mSentenceList);
    }


    /**
     * Adapter-wide playback flags, so only one example playback and one own-recording playback are
     * tracked across all rows.
     */
    private boolean isPlayingExampleAudio = false;
    private boolean isPlayingMyAudio = false;
    private boolean isLastCard;
    private Context mContext;
    private int mResType;
    /**
     * Set only in showSentenceAnimation, when an expanded row auto-plays; read by
     * modifyExampleAudioStatus, myAudioPlayComplete and the row click handler.
     */
    private int mCurrentPosition = -1;
    private List<EnglishParagraphModel> mSentenceList;
    /**
     * View last passed to startAudioPlayAnimation; stopPlayExampleAudio and the click handlers
     * stop the animation on it.
     */
    private ImageView mCurrentPlayingExampleView;
    private AnimationDrawable mExampleAudioPlayAnimation;
    /**
     * Holds the spin most recently started by startAnimation, shared by all rows.
     */
    private RotateAnimation rotate;
    /**
     * Payload keys handed to notifyItemChanged and matched in the payload overload of
     * onBindViewHolder.
     */
    private static final String UPDATE_VISIBLE_HIDE = "viewStatus";
    private static final String UPDATE_EXAMPLE_AUDIO_STATUS = "exampleAudioStatus";
    private static final String UPDATE_EXAMPLE_MY_AUDIO_STATUS = "updateMyAudioStatus";
    /**
     * Views of the row that last started recording or auto-play, so setVolumeValue(int) and
     * myAudioPlayComplete can update that row without a holder.
     */
    private ImageView mCurrentIvMyAudioView;
    private ImageView mCurrentVoiceLeftView;
    private ImageView mCurrentVoiceRightView;
    /**
     * When equal to "20120", example audio is neither shown nor auto-played by autoPlayAudio.
     */
    private String quesType;



    /**
     * Keeps the caller's list reference itself, so model changes made by this adapter are visible
     * in that list and the caller's changes show up here.
     */
    public EnglishParagraphAdapter(Context context, boolean isLastCard,int resType,
            List<EnglishParagraphModel> sentenceModelList, String quesType) {
        mContext = context;
        this.isLastCard = isLastCard;
        mResType = resType;
        mSentenceList = sentenceModelList;
        this.quesType = quesType;
    }

    /**
     * Replaces context, flag, resource type and list, then redraws every row; quesType keeps the
     * value given to the constructor.
     */
    public void updateData(Context context, boolean isLastCard, int resType,
            List<EnglishParagraphModel> sentenceModelList){

        mContext = context;
        this.isLastCard = isLastCard;
        mResType = resType;
        mSentenceList = sentenceModelList;
        notifyDataSetChanged();
    }

    /**
     * Advances the tapped row's state: START becomes STOP, STOP becomes EVALUATING, and EVALUATING
     * stays unchanged. Every other row is collapsed and reset to START in the models. Only the
     * tapped row is notified, with UPDATE_VISIBLE_HIDE, so just its record controls rebind through
     * bindStatus.
     */
    private void modifyRecordStatus(int position) {
        int len = mSentenceList.size();
        EnglishParagraphModel sentenceModel;
        for (int i = 0; i < len; i++) {
            sentenceModel = mSentenceList.get(i);
            if (position == i) {
                sentenceModel.setExpand(true);
                if (sentenceModel.getRecordStatus() == EnglishParagraphModel.RECORD_STATUS_START) {
                    sentenceModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_STOP);
                } else if (sentenceModel.getRecordStatus() == EnglishParagraphModel.RECORD_STATUS_STOP) {
                    sentenceModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_EVALUATING);
                }
            } else {
                sentenceModel.setExpand(false);
                sentenceModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
            }
        }
        notifyItemChanged(position,UPDATE_VISIBLE_HIDE);
    }

    /**
     * Expands only the given row and resets every row's record status to START.
     * hasPlayingExampleAudio is left alone, so a newly expanded row auto-plays only if its flag is
     * false. A full refresh is needed because every row's expansion may have changed.
     */
    public void modifyData(int position) {
        int len = mSentenceList.size();
        EnglishParagraphModel sentenceModel;
        for (int i = 0; i < len; i++) {
            sentenceModel = mSentenceList.get(i);
            sentenceModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
            if (position == i) {
                sentenceModel.setExpand(true);
            } else {
                sentenceModel.setExpand(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the playing animation at once, then after 600 ms plays the single example URL.
     * Playback is skipped for resType 8, when the row has left START in the meantime (for example,
     * the user began recording within the delay), or for quesType "20120". An empty URL shows a
     * not-found toast instead. On success, modifyExampleAudioStatus marks the example as played.
     */
    private void autoPlayAudio(final ImageView imgViewAudio, final int position, final String url) {
        startAudioPlayAnimation(imgViewAudio);
        imgViewAudio.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mResType == 8) {
                    return;
                }

                // The bound check means an out-of-range position skips the status test rather than
                // throwing.
                if (position < mSentenceList.size() && mSentenceList.get(position).getRecordStatus() != EnglishParagraphModel.RECORD_STATUS_START) {
                    return;
                }

                if (StringUtils.isEqual(quesType,"20120")){
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    ToastHelper.showCommonToast(mContext, mContext.getResources().
                            getString(R.string.student_audio_file_not_exit_hint));
                    return;
                }

                MediaService.startReading(mContext, url);
                // Marks the row at mCurrentPosition, not the position argument, as having played
                // its example.
                modifyExampleAudioStatus();
            }
        }, 600);
    }

    /**
     * Multi-URL variant of autoPlayAudio. It hands every URL to MediaService.PollReading as an
     * array and has no quesType check. A null or empty list shows the not-found toast.
     */
    private void autoPlayMutilAudio(final ImageView imgViewAudio, final int position, final List<String> url) {

        startAudioPlayAnimation(imgViewAudio);
        imgViewAudio.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mResType == 8) {
                    return;
                }
                if (position < mSentenceList.size() && mSentenceList.get(position).getRecordStatus() != EnglishParagraphModel.RECORD_STATUS_START) {
                    return;
                }
                if (url == null || url.size() == 0) {
                    ToastHelper.showCommonToast(mContext, mContext.getResources().
                            getString(R.string.student_audio_file_not_exit_hint));
                    return;
                }
                MediaService.PollReading(mContext, url.toArray(new String[url.size()]),"");
                modifyExampleAudioStatus();
            }
        }, 600);
    }

    /**
     * A single shared rotate field is kept, so stopAnimation cancels the spin started last, and
     * only when it is given the view that runs it.
     */
    private void startAnimation(ImageView ivRecord) {
        // The pivot-type argument Animation.RESTART has the value 1, the same as RELATIVE_TO_SELF,
        // so the 0.5f pivots spin the icon about its centre. Each turn from 0 to 359 degrees takes
        // 1200 ms and repeats forever at constant speed.
        rotate = new RotateAnimation(0f, 359f, Animation.RESTART, 0.5f,
                Animation.RESTART, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        ivRecord.startAnimation(rotate);
    }

    private void stopAnimation(ImageView ivRecord) {
        // Cancels and drops the shared rotate only when this view is running that exact instance.
        // It always clears the view's own animation, so a recycled row that had an older spin
        // still stops.
        if (rotate != null && ivRecord != null && ivRecord.getAnimation() == rotate) {
            rotate.cancel();
            rotate = null;
        }
        if (ivRecord != null) {
            ivRecord.clearAnimation();
        }
    }

    /**
     * The drawable set here must be an animation-list, because the background is cast to
     * AnimationDrawable. The flag is raised even though playback itself starts later, or may not
     * start at all.
     */
    private void startAudioPlayAnimation(ImageView imgViewAudio) {
        mCurrentPlayingExampleView = imgViewAudio;
        imgViewAudio.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        mExampleAudioPlayAnimation = (AnimationDrawable) imgViewAudio.getBackground();
        if (!mExampleAudioPlayAnimation.isRunning()) {
            mExampleAudioPlayAnimation.start();
        }
        isPlayingExampleAudio = true;
    }

    /**
     * Both branches restore the trumpet icon; the shared AnimationDrawable is stopped only when it
     * is running. The flag is cleared in either case.
     */
    private void stopAudioPlayAnimation(ImageView imgViewAudio) {
        if (mExampleAudioPlayAnimation != null && mExampleAudioPlayAnimation.isRunning()) {
            imgViewAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
            mExampleAudioPlayAnimation.stop();
        } else {
            imgViewAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
        }
        isPlayingExampleAudio = false;
    }

    /**
     * Resets every row to START and sets hasPlayingExampleAudio only for mCurrentPosition. That
     * row's next full bind therefore does not auto-play again, while every other row auto-plays
     * the next time it is expanded.
     */
    private void modifyExampleAudioStatus() {
        int len = mSentenceList.size();
        EnglishParagraphModel sentenceModel;
        for (int i = 0; i < len; i++) {
            sentenceModel = mSentenceList.get(i);
            sentenceModel.setRecordStatus(EnglishParagraphModel.RECORD_STATUS_START);
            if (mCurrentPosition == i) {
                sentenceModel.setHasPlayingExampleAudio(true);
            } else {
                sentenceModel.setHasPlayingExampleAudio(false);
            }
        }
        // UPDATE_EXAMPLE_AUDIO_STATUS routes to bindExampleStatus.
        notifyItemChanged(mCurrentPosition, UPDATE_EXAMPLE_AUDIO_STATUS);
    }

    /**
     * Lets the host stop the example animation and reset its icon, for example when playback
     * finishes.
     */
    public void stopPlayExampleAudio() {
        stopAudioPlayAnimation(mCurrentPlayingExampleView);
    }

    private void showSentenceAnimation(final View rootView, int position) {
        // The sole writer of mCurrentPosition, so the current row is always the row that most
        // recently auto-played on expansion.
        this.mCurrentPosition = position;
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(anim);
    }

    /**
     * Volume reading that maps to full scale. Larger readings are clamped to 1 below.
     */
    private static final double MAX_VOL = 500.0;
    public void setVolumeValue(int vol, ImageView left, ImageView right) {
        // Worked levels: vol 200 gives 0.4 and level 04. Vol 600 gives 1.2, clamped to 1, and
        // level 05. Vol 20 gives 0.04 and no bars. The cut points fall at vol above 225, 150, 100,
        // 75 and 25.
        double value = vol / MAX_VOL;
        if (value > 1) {
            value = 1;
        }
        if (value > 0.45) {
            left.setBackgroundResource(R.drawable.student_voice_left05);
            right.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (value > 0.3) {
            left.setBackgroundResource(R.drawable.student_voice_left04);
            right.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (value > 0.2) {
            left.setBackgroundResource(R.drawable.student_voice_left03);
            right.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (value > 0.15) {
            left.setBackgroundResource(R.drawable.student_voice_left02);
            right.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (value > 0.05) {
            left.setBackgroundResource(R.drawable.student_voice_left01);
            right.setBackgroundResource(R.drawable.student_voice_right01);
        } else {
            left.setBackgroundResource(R.drawable.student_voice_left_none);
            right.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }

    /**
     * Uses the bar views cached when recording began on a row in START state.
     */
    public void setVolumeValue(int vol) {
        setVolumeValue(vol, mCurrentVoiceLeftView, mCurrentVoiceRightView);
    }

    /**
     * True only when every row's local recording file exists; an empty list returns true. Drives
     * the enabled state of the next button.
     */
    public boolean allLocalAudioUrlExist(){
        int dataCount = CollectionUtil.size(mSentenceList);
        EnglishParagraphModel eachData = null;
        for (int i = 0; i< dataCount ; i++){
            eachData = mSentenceList.get(i);

            if (!FileUtil.isFileExist(eachData.getLocalSenAudioUrl())){
                return false;
            }
        }
        return true;
    }

    /**
     * Copies an evaluation result, including scores, error words, sentence, sid and record status,
     * into the row at waitingeReadPosition.
     */
    public void updateMyAudioStatus(int waitingeReadPosition,
            EnglishParagraphModel eachData){
        final int dataCount = CollectionUtil.size(mSentenceList);
        EnglishParagraphModel corresEachData = null;
        for (int i = 0; i< dataCount ; i++){
            corresEachData = mSentenceList.get(i);
            if (i == waitingeReadPosition){
                corresEachData.setLocalSenAudioUrl(eachData.getLocalSenAudioUrl());
                corresEachData.setAccuracy(eachData.getAccuracy());
                corresEachData.setIntegrity(eachData.getIntegrity());
                corresEachData.setStandard(eachData.getStandard());
                corresEachData.setFluency(eachData.getFluency());
                corresEachData.setSenCardTotalScore(eachData.getSenCardTotalScore());
                corresEachData.setCellstatus(eachData.getCellstatus());
                corresEachData.setErrorWords(eachData.getErrorWords());
                corresEachData.setSentence(eachData.getSentence());
                corresEachData.setEvaluateSid(eachData.getEvaluateSid());
                corresEachData.setRecordStatus(eachData.getRecordStatus());

            }else {
                // For other rows, exposure is sticky: a row already exposed stays exposed, and the
                // row named by eachData's waiting position becomes exposed. For example, with
                // waitingeReadPosition 2 and a waiting position of 3, row 2 gets the scores and
                // row 3 becomes tappable.
                if (eachData.getWaiteReadPosition() == i
                        || corresEachData.isNeedExpose()){

                    corresEachData.setNeedExpose(true);
                }else {
                    corresEachData.setNeedExpose(false);
                }
            }
        }
        // Only the evaluated row rebinds, through bindMyStatus. Newly exposed rows keep their old
        // text colour until their next full bind.
        notifyItemChanged(waitingeReadPosition,UPDATE_EXAMPLE_MY_AUDIO_STATUS);
    }

    /**
     * On a failed evaluation, clears the row's recording path and scores but keeps it exposed so
     * it can still be tapped. It takes only the sentence and record status from eachData. Other
     * rows are left untouched.
     */
    public void evaluateFailedUpdateMyAudioStatus(int waitingeReadPosition,
            EnglishParagraphModel eachData){
        final int dataCount = CollectionUtil.size(mSentenceList);
        EnglishParagraphModel corresEachData = null;
        for (int i = 0; i< dataCount ; i++){
            corresEachData = mSentenceList.get(i);
            if (i == waitingeReadPosition){
                corresEachData.setLocalSenAudioUrl(null);
                corresEachData.setAccuracy(0);
                corresEachData.setIntegrity(0);
                corresEachData.setStandard(0);
                corresEachData.setFluency(0);
                corresEachData.setSenCardTotalScore(0);
                corresEachData.setNeedExpose(true);
                corresEachData.setCellstatus(null);
                corresEachData.setErrorWords(null);
                corresEachData.setSentence(eachData.getSentence());
                corresEachData.setEvaluateSid(null);
                corresEachData.setRecordStatus(eachData.getRecordStatus());

            }
        }
        // No payload, so this row gets a full bindData, which includes the auto-play check if it
        // is expanded.
        notifyItemChanged(waitingeReadPosition);
    }

    /**
     * Resets the cached my-audio icon from the row at mCurrentPosition. The default icon is used
     * when the path is empty, missing on disk or contains "cyxx_empty_"; otherwise the start icon
     * is used. It also ends the own-audio playing state. The click handlers call this before
     * starting other audio.
     */
    public void myAudioPlayComplete(){
        if(TextUtils.isEmpty(mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl()) || !FileUtil.isFileExist(mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl())
                || mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl().contains("cyxx_empty_")){
            mCurrentIvMyAudioView
                    .setBackgroundResource(R.drawable.student_icon_my_audio_default);
        } else {
            mCurrentIvMyAudioView
                    .setBackgroundResource(R.drawable.student_icon_my_audio_start);
        }
        isPlayingMyAudio = false;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what the adapter shows.
     */
    public List<EnglishParagraphModel> getEnglishParagraphModels(){
        return mSentenceList;
    }

    class SentenceHolder extends RecyclerView.ViewHolder {
        private View viewTopLine;
        private View viewBottomLine;


        /**
         * View references are looked up once per holder and reused when RecyclerView recycles it
         * for another position.
         */
        final View root;
        final TextView tvSentence;
        final View container;
        final View scoreContainer;
        final View reRecordContainer;
        final ImageView ivResult;
        final TextView tvScoreResult;
        final TextView tvRecordHint;
        final ImageView ivRecord;
        final ImageView ivExampleAudio;
        final ImageView voiceLeft;
        final ImageView ivMyAudio;
        final ImageView voiceRight;
        final TextView tvNextParagraph;

        public SentenceHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            tvSentence = (TextView) itemView.findViewById(R.id.tv_sentence);
            container = itemView.findViewById(R.id.content_container);
            scoreContainer = itemView.findViewById(R.id.score_container);
            reRecordContainer = itemView.findViewById(R.id.record_container);
            ivResult = (ImageView) itemView.findViewById(R.id.iv_result);
            tvScoreResult = (TextView) itemView.findViewById(R.id.tv_score_result);
            tvRecordHint = (TextView) itemView.findViewById(R.id.tv_record_hint);
            ivRecord = (ImageView) itemView.findViewById(R.id.iv_record);

            ivExampleAudio = (ImageView) itemView.findViewById(R.id.iv_example_audio);
            voiceLeft = (ImageView) itemView.findViewById(R.id.voice_left);
            ivMyAudio = (ImageView) itemView.findViewById(R.id.iv_my_audio);
            voiceRight = (ImageView) itemView.findViewById(R.id.voice_right);
            tvNextParagraph = (TextView) itemView.findViewById(R.id.tv_next_paragraph);
            viewTopLine = itemView.findViewById(R.id.view_top_line);
            viewBottomLine = itemView.findViewById(R.id.view_bottom_line);
        }

        /**
         * Full bind. Every visual property is set on each branch, because recycled holders keep
         * whatever a previous position left behind. The listeners capture this position and model.
         */
        public void bindData(final int position) {
            final EnglishParagraphModel sentenceModel = mSentenceList.get(position);
            final boolean isExpand = sentenceModel.isExpand();
            final boolean isNeedExpose = sentenceModel.isNeedExpose();
            final int recordStatus = sentenceModel.getRecordStatus();
            final boolean emptyAudio = TextUtils.isEmpty(sentenceModel.getLocalSenAudioUrl());
            tvSentence.setText(sentenceModel.getSentence());
            // Collapsed rows show at most two lines of the sentence.
            tvSentence.setMaxLines(isExpand
                    ? Integer.MAX_VALUE : 2);
            // Three colours: emphasis for the expanded row, a pale colour for rows that have no
            // recording and are not yet exposed, and the normal colour otherwise.
            if (isExpand){
                tvSentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            }else if (emptyAudio && !isNeedExpose){
                tvSentence.setTextColor(Color.parseColor("#e3edf3"));
            }else {
                tvSentence.setTextColor(mContext.getResources().getColor(R.color.color_font_main_tab_unselected));
            }
            container.setBackgroundResource(isExpand
                    ? R.drawable.student_shape_sentence_bg :
                    R.drawable.student_shape_sentence_bg_default);



            // Record status picks the controls. START shows the example and my-audio buttons,
            // EVALUATING shows only the spinning icon, and STOP shows the volume bars.
            if (recordStatus == EnglishParagraphModel.RECORD_STATUS_START) {
                ivRecord.setImageResource(R.drawable.student_icon_record);
                //英语本子-主观题不展示示范音频
                ivExampleAudio.setVisibility(mResType == 8
                        ? View.GONE : View.VISIBLE);
                ivMyAudio.setVisibility(View.VISIBLE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                stopAnimation(ivRecord);

            } else if (recordStatus == EnglishParagraphModel.RECORD_STATUS_EVALUATING) {
                ivRecord.setImageResource(R.drawable.student_icon_speech_status);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                startAnimation(ivRecord);

            } else if (recordStatus == EnglishParagraphModel.RECORD_STATUS_STOP) {
                ivRecord.setImageResource(R.drawable.student_icon_record_stop_new);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.VISIBLE);
                voiceRight.setVisibility(View.VISIBLE);
                stopAnimation(ivRecord);
            }

            //句子重新打分录音容器
            reRecordContainer.setVisibility(isExpand ? View.VISIBLE : View.GONE);

            //展开行句子自动播放示范音频
            if (isExpand && !sentenceModel.isHasPlayingExampleAudio()) {
                // Starts auto-play only while the row is expanded and its example has not been
                // marked as played; this call also makes the row current.
                showSentenceAnimation(root, position);
                if (sentenceModel.isMutil()){
                    autoPlayMutilAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrls());
                }else {
                    autoPlayAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrl());
                }
                // Caches this row's my-audio view for myAudioPlayComplete.
                mCurrentIvMyAudioView = ivMyAudio;
            }

            // A recording counts as playable only when its path is non-empty, the file exists, and
            // the path lacks the "cyxx_empty_" marker.
            if (TextUtils.isEmpty(sentenceModel.getLocalSenAudioUrl()) || !FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl())
                    || sentenceModel.getLocalSenAudioUrl().contains("cyxx_empty_")) {
                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
            } else {
                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
            }

            // Unlike the icon test above, the score area appears whenever the file exists,
            // including marker paths.
            scoreContainer.setVisibility(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl()) ? View.VISIBLE : View.GONE);
            viewTopLine.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            viewBottomLine.setBackgroundColor(Color.parseColor(isExpand
                    ? "#C7D7DC"
                    : "#FFF2F6F9"));
            // Integer addition happens before string concatenation, so position 0 in a five-row
            // list shows "1/5".
            tvRecordHint.setText(position + 1 + "/" + CollectionUtil.size(mSentenceList));
            int senCardTotalScore = sentenceModel.getSenCardTotalScore();
            tvScoreResult.setText(String.valueOf(senCardTotalScore));
            // Bands: below 60, 60 to 69, 70 to 84 and 85 to 100, with coloured icons when expanded
            // and grey ones otherwise. A score of 72 gets the third band. A score above 100
            // matches no branch and keeps the old background.
            if (senCardTotalScore < 60) {
                ivResult.setBackgroundResource(
                        isExpand ? R.drawable.student_icon_bu_he_ge : R.drawable.student_icon_bu_he_ge_gray);
            } else if (senCardTotalScore < 70) {
                ivResult.setBackgroundResource(
                        isExpand ? R.drawable.student_icon_he_ge : R.drawable.student_icon_he_ge_gray);
            } else if (senCardTotalScore < 85) {
                ivResult.setBackgroundResource(
                        isExpand ? R.drawable.student_icon_liang_hao : R.drawable.student_icon_liang_hao_gray);
            } else if (senCardTotalScore <= 100) {
                ivResult.setBackgroundResource(
                        isExpand ? R.drawable.student_icon_you_xiu : R.drawable.student_icon_you_xiu_gray);
            }

            // Only the last row shows the next button, labelled submit on the last card and
            // continue otherwise. It adds bottom padding of screen height minus dimen_230.
            if (position == mSentenceList.size() - 1) {
                tvNextParagraph.setVisibility(View.VISIBLE);
                tvNextParagraph.setText(isLastCard
                        ? mContext.getResources().getString(R.string.student_submit_work_speech)
                        : mContext.getResources().getString(R.string.student_go_on));
                root.setPadding(0, 0, 0,
                        TDevice.getScreenHeight()- mContext.getResources().getDimensionPixelSize(R.dimen.dimen_230));
                boolean isAllFileExist = allLocalAudioUrlExist();
                // The next button is enabled and selected only when every row has a recording
                // file.
                tvNextParagraph.setEnabled(isAllFileExist);
                tvNextParagraph.setSelected(isAllFileExist);
            } else {
                tvNextParagraph.setVisibility(View.GONE);
                // Padding is reset so a recycled former last row loses the extra space.
                root.setPadding(0,0,0,0);
            }

            // Runs after the record-status branch, so it overrides the VISIBLE set there for this
            // question type.
            if(StringUtils.isEqual(quesType,"20120")){//该题型没有示范发音
                ivExampleAudio.setVisibility(View.GONE);
            }

            // Row taps are checked in this order. A toast shows while the current row is
            // recording, and the tap is ignored while it is evaluating. An unexposed row with no
            // file ignores the tap. Switching rows stops all playback. An already expanded row
            // does nothing further. Otherwise the row expands and the host is told.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSentenceList.get(mCurrentPosition).getRecordStatus() == EnglishParagraphModel.RECORD_STATUS_STOP) {
                        ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.student_speech_recording_hint));
                        return;
                    }

                    if (mSentenceList.get(mCurrentPosition).getRecordStatus() == EnglishParagraphModel.RECORD_STATUS_EVALUATING) {
                        return;
                    }
                    if (!mSentenceList.get(position).isNeedExpose()
                            && !FileUtil.isFileExist(mSentenceList.get(position).getLocalSenAudioUrl())) {
                        return;
                    }
                    // Playback is stopped before the isExpand check, but only when the tap lands
                    // on a row other than the current one.
                    if (mCurrentPosition != position) {
                        MediaService.stopReading(mContext);
                        stopAudioPlayAnimation(mCurrentPlayingExampleView);
                        myAudioPlayComplete();
                    }
                    if (sentenceModel.isExpand()) {
                        return;
                    }
                    modifyData(position);
                    if (mClickItemListener != null) {
                        mClickItemListener.clickItem(position, sentenceModel);
                    }
                }
            });

            // Record button state machine. EVALUATING ignores taps. Any other state first stops
            // both example and own playback. START caches the row's views, moves to STOP and calls
            // clickRecord. STOP moves to EVALUATING and calls clickStopRecord.
            ivRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tmpRecordStatus = sentenceModel.getRecordStatus();
                    if (tmpRecordStatus == EnglishParagraphModel.RECORD_STATUS_EVALUATING) {
                        return;
                    }
                    MediaService.stopReading(mContext);
                    stopAudioPlayAnimation(mCurrentPlayingExampleView);
                    myAudioPlayComplete();
                    if (tmpRecordStatus == EnglishParagraphModel.RECORD_STATUS_START) {
                        // Cached so later setVolumeValue(int) and myAudioPlayComplete calls reach
                        // this row's views.
                        mCurrentVoiceLeftView = voiceLeft;
                        mCurrentVoiceRightView = voiceRight;
                        mCurrentIvMyAudioView = ivMyAudio;
                        modifyRecordStatus(position);
                        if (mClickItemListener != null) {
                            mClickItemListener.clickRecord(position, sentenceModel);
                        }
                    } else if (tmpRecordStatus == EnglishParagraphModel.RECORD_STATUS_STOP) {
                        modifyRecordStatus(position);
                        if (mClickItemListener != null) {
                            mClickItemListener.clickStopRecord(position, sentenceModel);
                        }
                    }
                }
            });

            // Stops own-recording playback and then toggles the example. If any example is
            // playing, it is stopped and this icon is reset; otherwise playback is scheduled, with
            // the same 600 ms delay and checks as auto-play.
            ivExampleAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    myAudioPlayComplete();
                    if(isPlayingExampleAudio){
                        MediaService.stopReading(mContext);
                        stopAudioPlayAnimation(ivExampleAudio);
                    }else {
                        if (sentenceModel.isMutil()){
                            autoPlayMutilAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrls());
                        }else {
                            autoPlayAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrl());
                        }
                        startAudioPlayAnimation(ivExampleAudio);
                    }
                }
            });

            // Plays or stops this row's recording. The file must exist and its path must lack the
            // marker, and a zero-byte file shows a toast instead. Example playback is always
            // stopped first.
            ivMyAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    stopAudioPlayAnimation(ivExampleAudio);
                    if (FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl()) && !sentenceModel.getLocalSenAudioUrl().contains("cyxx_empty_")) {
                        long fileSize = FileUtil.getFileSize(sentenceModel.getLocalSenAudioUrl());
                        if (fileSize == 0) {
                            ToastHelper.showCommonToast(mContext,"文件可能损坏了");
                            return;
                        }
                        if (isPlayingMyAudio) {
                            MediaService.stopReading(mContext);
                            isPlayingMyAudio = false;
                            // When stopping, the icon choice is based on the model at
                            // mCurrentPosition, not on this row's model.
                            if(TextUtils.isEmpty(mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl()) || !FileUtil.isFileExist(mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl())
                                    || mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl().contains("cyxx_empty_")){
                                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
                            } else {
                                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
                            }
                        } else {
                            MediaService.startReading(mContext, sentenceModel.getLocalSenAudioUrl());
                            ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_stop);
                            isPlayingMyAudio = true;
                        }
                    }
                }
            });


            // Stops all playback and resets icons before handing control to the host.
            tvNextParagraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    myAudioPlayComplete();
                    stopAudioPlayAnimation(ivExampleAudio);
                    if (mClickItemListener != null) {
                        mClickItemListener.clickNext();
                    }
                }
            });

        }

        /**
         * Partial rebind for UPDATE_VISIBLE_HIDE and from bindMyStatus. It updates only the record
         * controls and hint text: the counter for START, the evaluating text for EVALUATING, and
         * the stop hint for STOP. Expansion, colours and the listeners set by bindData stay as
         * they were.
         */
        public void bindStatus(int position){
            final EnglishParagraphModel sentenceModel = mSentenceList.get(position);
            final int recordStatus = sentenceModel.getRecordStatus();
            if (recordStatus == EnglishParagraphModel.RECORD_STATUS_START) {
                ivRecord.setImageResource(R.drawable.student_icon_record);
                //英语本子-主观题不展示示范音频
                ivExampleAudio.setVisibility(mResType == 8
                        ? View.GONE : View.VISIBLE);

                if(StringUtils.isEqual(quesType,"20120")){//该题型没有示范发音
                    ivExampleAudio.setVisibility(View.GONE);
                }

                ivMyAudio.setVisibility(View.VISIBLE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                tvRecordHint.setText(position + 1 + "/" + CollectionUtil.size(mSentenceList));
                stopAnimation(ivRecord);
            } else if (recordStatus == EnglishParagraphModel.RECORD_STATUS_EVALUATING) {
                ivRecord.setImageResource(R.drawable.student_icon_speech_status);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                tvRecordHint.setText(mContext.getString(R.string.student_start_evaluate));
                // Replaces the shared rotate with a new spin on this row's record icon.
                startAnimation(ivRecord);
            } else if (recordStatus == EnglishParagraphModel.RECORD_STATUS_STOP) {
                ivRecord.setImageResource(R.drawable.student_icon_record_stop_new);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.VISIBLE);
                voiceRight.setVisibility(View.VISIBLE);
                tvRecordHint.setText(mContext.getString(R.string.student_click_stop_record_audio_new));
                stopAnimation(ivRecord);

            }
        }

        /**
         * Partial rebind after an evaluation result. It sets the my-audio icon and the score using
         * the coloured icons without checking isExpand, then reapplies the record controls and
         * recomputes the next button's enabled state.
         */
        public void bindMyStatus(int position){
            final EnglishParagraphModel sentenceModel = mSentenceList.get(position);
            final boolean emptyAudio = TextUtils.isEmpty(sentenceModel.getLocalSenAudioUrl());
            if (!emptyAudio
                    && FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl())
                    && !sentenceModel.getLocalSenAudioUrl().contains("cyxx_empty_")) {
                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_start);
            } else {
                ivMyAudio.setBackgroundResource(R.drawable.student_icon_my_audio_default);
            }
            scoreContainer.setVisibility(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl()) ? View.VISIBLE : View.GONE);
            int senCardTotalScore = sentenceModel.getSenCardTotalScore();
            tvScoreResult.setText(String.valueOf(senCardTotalScore));
            if (senCardTotalScore < 60) {
                ivResult.setBackgroundResource(R.drawable.student_icon_bu_he_ge);
            } else if (senCardTotalScore < 70) {
                ivResult.setBackgroundResource(R.drawable.student_icon_he_ge);
            } else if (senCardTotalScore < 85) {
                ivResult.setBackgroundResource(R.drawable.student_icon_liang_hao);
            } else if (senCardTotalScore <= 100) {
                ivResult.setBackgroundResource(R.drawable.student_icon_you_xiu);
            }
            bindStatus(position);
            // Updates the button on this holder even though only the last row shows it; on other
            // rows the change stays hidden.
            boolean isAllFileExist = allLocalAudioUrlExist();
            tvNextParagraph.setEnabled(isAllFileExist);
            tvNextParagraph.setSelected(isAllFileExist);
        }

        public void bindExampleStatus(int position){
        }
    }

}

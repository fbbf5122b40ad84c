/*
 * Shows the sentences of one paragraph as a list of cards, only one of them expanded at a time,
 * and drives recording, playback and scoring for each card. User taps go to the adapter, which
 * changes the shared ChineseParagraphModel objects in place, refreshes rows and reports the tap to
 * the host through ClickItemListener. The host sends results back through setVolumeValue,
 * updateMyAudioStatus, evaluateFailedUpdateMyAudioStatus and myAudioPlayComplete. Playback goes
 * through MediaService. The adapter-wide fields track which card is current, which views are
 * playing, and a token that cancels delayed example playback. A row can be refreshed in part by
 * passing one of three payload strings instead of rebinding it fully.
 */
package com.iflytek.icola.student.modules.chinese_homework.adapter;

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
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseParagraphModel;
import com.iflytek.service.MediaService;

import java.util.List;

public class ChineseParagraphAdapter extends RecyclerView.Adapter<ChineseParagraphAdapter.SentenceHolder> {

    /**
     * Payload keys for notifyItemChanged. The three-argument onBindViewHolder sends each key to a
     * partial bind method in the holder, so a row can update without resetting its listeners or
     * replaying its entrance animation.
     */
    private final static  String UPDATE_VISIBLE_HIDE="viewStatus";
    private final static String UPDATE_EXAMPLE_AUDIO_STATUS="exampleAudioStatus";
    private final static String UPDATE_EXAMPLE_MY_AUDIO_STATUS="updateMyAudioStatus";
    private Context mContext;
    private boolean isLastCard;
    private int mResType;
    private List<ChineseParagraphModel> mSentenceList;
    /**
     * The rotation that is spinning now. Each startAnimation call replaces it, so only the last
     * rotation started is tracked.
     */
    private RotateAnimation rotate;
    /**
     * Adapter-wide playback flags, not kept per row. Every row's play buttons read the same two
     * flags.
     */
    private boolean isPlayingExampleAudio = false;
    private boolean isPlayingMyAudio = false;
    /**
     * Index of the card whose entrance animation ran last, set in showSentenceAnimation. -1 means
     * no card has been shown expanded yet, and the click and reset code checks for that before
     * indexing the list.
     */
    private int mCurrentPosition=-1;
    /**
     * Views saved from the holders so that code outside a bind, such as setVolumeValue,
     * myAudioPlayComplete and stopPlayExampleAudio, can update the right row.
     */
    private ImageView mCurrentPlayingExampleView;
    private ImageView mCurrentVoiceLeftView;
    private ImageView mCurrentVoiceRightView;
    private ImageView mCurrentIvMyAudioView;
    private AnimationDrawable mExampleAudioPlayAnimation;
    /**
     * Increased on every stopAudioPlayAnimation and captured by each delayed autoplay Runnable. A
     * Runnable whose captured value no longer matches when it runs does nothing.
     */
    private int mAutoPlayToken;

    /**
     * Keeps a reference to the caller's list, not a copy. Every status and score change the
     * adapter makes is written into those same model objects.
     */
    public ChineseParagraphAdapter(Context context, boolean isLastCard,int resType,List<ChineseParagraphModel> list) {
        this.mContext = context;
        this.isLastCard = isLastCard;
        this.mResType=resType;
        this.mSentenceList=list;
    }

    /**
     * Same assignments as the constructor, followed by a full rebind of every visible row.
     */
    public void updateData(Context context, boolean isLastCard,int resType,List<ChineseParagraphModel> list) {
        this.mContext = context;
        this.isLastCard = isLastCard;
        this.mResType=resType;
        this.mSentenceList=list;
        notifyDataSetChanged();
    }

    @Override
    public SentenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SentenceHolder(LayoutInflater.from(mContext).inflate(R.layout.student_chinese_paragraph_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SentenceHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(@NonNull  SentenceHolder holder,  int position,  @NonNull  List<Object> payloads) {
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder,position,payloads);
        }else {
            if(TextUtils.equals(UPDATE_VISIBLE_HIDE,payloads.get(0).toString())){
                holder.bindStatus(position);
            }else if(TextUtils.equals(UPDATE_EXAMPLE_AUDIO_STATUS,payloads.get(0).toString())){
                holder.bindExampleStatus(position);
            }else if(TextUtils.equals(UPDATE_EXAMPLE_MY_AUDIO_STATUS,payloads.get(0).toString())){
                holder.bindMyStatus(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Uses CollectionUtil.size rather than calling size() on the field directly.
        return CollectionUtil.size(mSentenceList);
    }


    /**
     * Inner class rather than static, so it can read the adapter's list, context and playback
     * fields directly.
     */
    class SentenceHolder extends RecyclerView.ViewHolder {
        final TextView tvSentence;
        final ImageView ivRecord,
                ivExampleAudio,
                ivMyAudio,
                ivResult,
                voiceLeft,
                voiceRight;
        final TextView tvRecordHint,
                tvScoreResult,
                tvNextParagraph;
        final View root, container, reRecordContainer, scoreContainer;
        private View viewTopLine;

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

        private View viewBottomLine;

        /**
         * Full bind of one card. It sets text, colours, the record-button state, scores and the
         * next button, and attaches every click listener. The listeners capture this position and
         * this model, so they stay tied to the row as it was at bind time.
         */
        public void bindData(int position) {
            final ChineseParagraphModel sentenceModel = mSentenceList.get(position);
            final boolean isExpand = sentenceModel.isExpand();
            final boolean isNeedExpose=sentenceModel.isNeedExpose();
            int recordStatus = sentenceModel.getRecordStatus();
            boolean emptyLocalFile = TextUtils.isEmpty(sentenceModel.getLocalSenAudioUrl());

            tvSentence.setText(sentenceModel.getSentence());
            // 展开,设置具体的句子
            tvSentence.setMaxLines(isExpand ? Integer.MAX_VALUE : 2);
            if (isExpand) {
                tvSentence.setTextColor(mContext.getResources().getColor(R.color.color_font_emphasize));
            } else {
                // A collapsed card with no recording that is not marked for exposure gets a fixed
                // pale colour. A collapsed card with a recording, or one marked by
                // updateMyAudioStatus or evaluateFailedUpdateMyAudioStatus, gets the normal
                // unselected colour.
                if (emptyLocalFile && !isNeedExpose) {
                    tvSentence.setTextColor(Color.parseColor("#e3edf3"));
                } else {
                    tvSentence.setTextColor(mContext.getResources().getColor(R.color.color_font_main_tab_unselected));
                }
            }

            //设置背景
            container.setBackgroundResource(isExpand ? R.drawable.student_shape_sentence_bg : R.drawable.student_shape_sentence_bg_default);
            // recordStatus =0 初始（开始录音） ……1 正在录音（停止录音按钮）……2 录音结束，正在评测中
            if (recordStatus == ChineseParagraphModel.RECORD_STATUS_START) {

                ivRecord.setImageResource(R.drawable.student_icon_record);
                // When mResType is 8 the example button is hidden in the idle state. The autoplay
                // Runnables also return early for that type.
                ivExampleAudio.setVisibility(mResType==8?View.GONE:View.VISIBLE);
                ivMyAudio.setVisibility(View.VISIBLE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                stopAnimation(ivRecord);

            } else if (recordStatus == ChineseParagraphModel.RECORD_STATUS_EVALUATING) {
                ivRecord.setImageResource(R.drawable.student_icon_speech_status);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                // Starts the spinning icon while evaluation runs. It replaces the shared rotate
                // field, so the stopAnimation calls in the other branches can cancel it only on
                // this same icon.
                startAnimation(ivRecord);

            } else if (recordStatus == ChineseParagraphModel.RECORD_STATUS_STOP) {
                ivRecord.setImageResource(R.drawable.student_icon_record_stop_new);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.VISIBLE);
                voiceRight.setVisibility(View.VISIBLE);
                stopAnimation(ivRecord);
            }
            //设置是否展示重新录制按钮
            reRecordContainer.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            if (isExpand) {
                // Runs autoplay only once per card. modifyExampleAudioStatus sets
                // hasPlayingExampleAudio for mCurrentPosition after playback starts, so later full
                // rebinds of the expanded card skip this block.
                if (!sentenceModel.isHasPlayingExampleAudio()) {
                    // Also sets mCurrentPosition to this row. The delayed playback started below
                    // reads that value 600 ms later in modifyExampleAudioStatus.
                    showSentenceAnimation(root,position);
                if(sentenceModel.isMutil()){
                    autoPlayMutilAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrls());
                }else {
                    autoPlayAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrl());
                }

                    // Saved so myAudioPlayComplete can reset this card's own-recording icon later.
                    mCurrentIvMyAudioView=ivMyAudio;
                }

            }
            // The own-recording icon and the score area both depend on whether the recorded file
            // exists on disk, not on the score value.
            ivMyAudio.setImageResource(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl()) ? R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            scoreContainer.setVisibility(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl())?View.VISIBLE:View.GONE);
            viewTopLine.setVisibility(isExpand?View.VISIBLE:View.GONE);
            viewBottomLine.setBackgroundColor(Color.parseColor(isExpand?"#C7D7DC":"#FFF4F5F7"));
            // Counter such as "3/7" for position 2 in a list of seven. bindStatus swaps it for a
            // status message while recording or evaluating.
            tvRecordHint.setText((position + 1) + "/" + CollectionUtil.size(mSentenceList));
            int totalScore=sentenceModel.getSenCardTotalScore();
            tvScoreResult.setText(String.valueOf(totalScore));
            // Score bands: below 60, 60–69, 70–84 and 85–100, each with a coloured icon when
            // expanded and a grey one when collapsed. For example, 72 fails the first two tests
            // and passes < 85, which gives the liang_hao icon. A score above 100 matches no band
            // and leaves the background unchanged.
            if (totalScore < 60) {
                ivResult.setBackgroundResource(isExpand ? R.drawable.student_icon_bu_he_ge : R.drawable.student_icon_bu_he_ge_gray);
            } else if (totalScore < 70) {
                ivResult.setBackgroundResource(isExpand ? R.drawable.student_icon_he_ge : R.drawable.student_icon_he_ge_gray);
            } else if (totalScore < 85) {
                ivResult.setBackgroundResource(isExpand ? R.drawable.student_icon_liang_hao : R.drawable.student_icon_liang_hao_gray);
            } else if (totalScore <= 100) {
                ivResult.setBackgroundResource(isExpand ? R.drawable.student_icon_you_xiu : R.drawable.student_icon_you_xiu_gray);
            }
            // Only the last card shows the continue or submit button. Its label depends on
            // isLastCard, and it is enabled only once every sentence has a recorded file.
            boolean isLast = position == mSentenceList.size() - 1;
            if (isLast) {
                tvNextParagraph.setVisibility(View.VISIBLE);
                tvNextParagraph.setText(isLastCard ? mContext.getResources().getString(R.string.student_submit_work_speech) : mContext.getResources().getString(R.string.student_go_on));
                boolean enable = allLocalAudioUrlExist();
                tvNextParagraph.setEnabled(enable);
                tvNextParagraph.setSelected(enable);
            } else {
                tvNextParagraph.setVisibility(View.GONE);
                root.setPadding(0, 0, 0, 0);
            }

            // Card tap. It is refused while the current card is recording (with a toast) or
            // evaluating (silently). It only acts on cards that are marked for exposure or already
            // have a recording.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentPosition >= 0 && mSentenceList.get(mCurrentPosition).getRecordStatus() == ChineseParagraphModel.RECORD_STATUS_STOP) {
                        ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.student_speech_recording_hint));
                        return;
                    }
                    if (mCurrentPosition >= 0 && mSentenceList.get(mCurrentPosition).getRecordStatus() == ChineseParagraphModel.RECORD_STATUS_EVALUATING) {
                        return;
                    }

                    if (mSentenceList.get(position).isNeedExpose() || FileUtil.isFileExist(mSentenceList.get(position).getLocalSenAudioUrl())) {
                        // Moving to a different card stops any example or own-recording playback
                        // first. The stop also bumps mAutoPlayToken, which cancels a pending
                        // autoplay for the old card.
                        if (mCurrentPosition != position) {
                            MediaService.stopReading(mContext);
                            stopAudioPlayAnimation(mCurrentPlayingExampleView);
                            myAudioPlayComplete();
                        }

                        // Tapping the card that is already expanded stops here, so it does not
                        // trigger a full rebind or reach the listener.
                        if (sentenceModel.isExpand()) {
                            return;
                        }
                        // Expands this card, collapses the others, resets all record states and
                        // rebinds everything. The rebind starts this card's entrance animation
                        // and, if it has not played yet, its example autoplay.
                        modifyData(position);
                        if (mClickItemListener != null) {
                            mClickItemListener.clickItem(position, sentenceModel);
                        }

                    }
                }
            });

            // Record button cycle: a tap at START begins recording (the state becomes STOP, shown
            // as the stop button), and a tap at STOP ends it (the state becomes EVALUATING). Taps
            // while evaluating are ignored.
            ivRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if (sentenceModel.getRecordStatus() == ChineseParagraphModel.RECORD_STATUS_EVALUATING) {
                            return;
                        }
                        // All playback is stopped before the state changes, so no example or own
                        // recording keeps playing once recording starts or stops.
                        MediaService.stopReading(mContext);
                        stopAudioPlayAnimation(mCurrentPlayingExampleView);
                        myAudioPlayComplete();

                        int recordStatus = sentenceModel.getRecordStatus();
                        if (recordStatus == ChineseParagraphModel.RECORD_STATUS_START) {
                            // Saves this row's views. setVolumeValue(int) animates these voice
                            // bars during recording, and myAudioPlayComplete resets this icon.
                            mCurrentVoiceLeftView=voiceLeft;
                            mCurrentVoiceRightView=voiceRight;
                            mCurrentIvMyAudioView=ivMyAudio;
                            modifyRecordStatus(position);
                            if (mClickItemListener != null) {
                                mClickItemListener.clickRecord(position, sentenceModel);
                            }

                        } else if (recordStatus == ChineseParagraphModel.RECORD_STATUS_STOP) {
                            modifyRecordStatus(position);
                            if (mClickItemListener != null) {
                                mClickItemListener.clickStopRecord(position, sentenceModel);
                            }
                        }

                    } catch (Exception | Error e) {
                        MyLogUtil.e("zsh", "ivRecord.setOnClickListener:" + e.getMessage());
                    }

                }
            });
            //点击样例音频，调用样例音频播放接口
            ivExampleAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    myAudioPlayComplete();

                    // The toggle reads the adapter-wide flag, so a tap here also stops an example
                    // playing from another card.
                    if (isPlayingExampleAudio) {
                        MediaService.stopReading(mContext);
                        stopAudioPlayAnimation(ivExampleAudio);
                    } else {
                        if(sentenceModel.isMutil()){
                            autoPlayMutilAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrls());

                        }else {
                            // Playback starts only after the 600 ms delay inside autoPlayAudio.
                            // The animation starts at once, both there and in the next call.
                            autoPlayAudio(ivExampleAudio, position, sentenceModel.getExampleAudioUrl());

                        }

                        startAudioPlayAnimation(ivExampleAudio);
                    }
                }
            });
            //播放个人录音
            ivMyAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaService.stopReading(mContext);
                    stopAudioPlayAnimation(ivExampleAudio);
                    if (!FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl())) {
                        return;
                    }
                    if(FileUtil.getFileSize(sentenceModel.getLocalSenAudioUrl())==0){
                        ToastHelper.showCommonToast(mContext,"文件可能损坏了");
                        return;
                    }

                    if (isPlayingMyAudio) {
                        MediaService.stopReading(mContext);
                        isPlayingMyAudio=false;
                        // After stopping, the icon reflects whether mCurrentPosition's file
                        // exists, not this row's file.
                        ivMyAudio.setImageResource(FileUtil.isFileExist(mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl()) ? R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);

                    } else {
                        MediaService.startReading(mContext, sentenceModel.getLocalSenAudioUrl());
                        ivMyAudio.setImageResource(R.drawable.student_icon_my_audio_stop);
                        isPlayingMyAudio=true;
                    }

                }
            });
            //点击继续按钮
            tvNextParagraph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops all playback before telling the host to continue, so audio does not
                    // keep playing after the host moves on.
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
         * Partial bind for UPDATE_VISIBLE_HIDE. It changes only the record button, the play and
         * voice-bar views and the hint text, and leaves expansion, colours and listeners as they
         * are. In the recording and evaluating states the counter is replaced by a status message.
         */
        public void bindStatus(int position){

            final ChineseParagraphModel sentenceModel = mSentenceList.get(position);
            int recordStatus = sentenceModel.getRecordStatus();
            if (recordStatus == ChineseParagraphModel.RECORD_STATUS_START) {
                ivRecord.setImageResource(R.drawable.student_icon_record);
                ivExampleAudio.setVisibility(mResType==8?View.GONE:View.VISIBLE);
                ivMyAudio.setVisibility(View.VISIBLE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                tvRecordHint.setText((position + 1) + "/" + CollectionUtil.size(mSentenceList));
                stopAnimation(ivRecord);

            } else if (recordStatus == ChineseParagraphModel.RECORD_STATUS_EVALUATING) {
                ivRecord.setImageResource(R.drawable.student_icon_speech_status);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.GONE);
                voiceRight.setVisibility(View.GONE);
                tvRecordHint.setText( mContext.getString(R.string.student_start_evaluate));
                startAnimation(ivRecord);

            } else if (recordStatus == ChineseParagraphModel.RECORD_STATUS_STOP) {
                ivRecord.setImageResource(R.drawable.student_icon_record_stop_new);
                ivExampleAudio.setVisibility(View.GONE);
                ivMyAudio.setVisibility(View.GONE);
                voiceLeft.setVisibility(View.VISIBLE);
                voiceRight.setVisibility(View.VISIBLE);
                tvRecordHint.setText( mContext.getString(R.string.student_click_stop_record_audio_new));
                stopAnimation(ivRecord);
            }
        }

        public void bindExampleStatus(int position) {

        }

        /**
         * Partial bind for UPDATE_EXAMPLE_MY_AUDIO_STATUS after an evaluation result arrives. It
         * always uses the coloured result icons, then calls bindStatus for the record views, then
         * refreshes whether the next button is enabled.
         */
        public void bindMyStatus(int position) {
            final ChineseParagraphModel sentenceModel = mSentenceList.get(position);
            ivMyAudio.setImageResource(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl()) ? R.drawable.student_icon_my_audio_start : R.drawable.student_icon_my_audio_default);
            scoreContainer.setVisibility(FileUtil.isFileExist(sentenceModel.getLocalSenAudioUrl())?View.VISIBLE:View.GONE);
            int totalScore=sentenceModel.getSenCardTotalScore();
            tvScoreResult.setText(String.valueOf(totalScore));
            if (totalScore < 60) {
                ivResult.setBackgroundResource( R.drawable.student_icon_bu_he_ge );
            } else if (totalScore < 70) {
                ivResult.setBackgroundResource( R.drawable.student_icon_he_ge );
            } else if (totalScore < 85) {
                ivResult.setBackgroundResource( R.drawable.student_icon_liang_hao );
            } else if ( totalScore <= 100) {
                ivResult.setBackgroundResource( R.drawable.student_icon_you_xiu );
            }
            bindStatus(position);
            boolean enable = allLocalAudioUrlExist();
            tvNextParagraph.setEnabled(enable);
            tvNextParagraph.setSelected(enable);

        }
    }

    /**
     * Moves only the tapped card one step forward: START becomes STOP, and STOP becomes
     * EVALUATING. An EVALUATING card stays as it is. Every other card is collapsed and reset to
     * START. For example, two taps on card 2 leave it EVALUATING and all others START. Only the
     * tapped row is rebound, through bindStatus.
     */
    private  void modifyRecordStatus(int position){
        int size=mSentenceList.size();
        for(int i=0;i<size;i++){
            ChineseParagraphModel sentenceBean=mSentenceList.get(i);
            if(position==i){
                sentenceBean.setExpand(true);
               if( sentenceBean.getRecordStatus()==ChineseParagraphModel.RECORD_STATUS_START){
                   sentenceBean.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_STOP);
               }else if( sentenceBean.getRecordStatus()==ChineseParagraphModel.RECORD_STATUS_STOP){

                   sentenceBean.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_EVALUATING);

               }

            }else {
                sentenceBean.setExpand(false);
                sentenceBean.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
            }
        }
        notifyItemChanged(position,UPDATE_VISIBLE_HIDE);
    }

    /**
     * Unlike modifyRecordStatus, this resets every card to START, including the chosen one, and
     * then rebinds the whole list with bindData.
     */
    public void modifyData(int position) {

        int size=mSentenceList.size();
        for(int i=0;i<size;i++){
            ChineseParagraphModel sentenceBean=mSentenceList.get(i);
            sentenceBean.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
            if(position==i){
                sentenceBean.setExpand(true);

            }else {
                sentenceBean.setExpand(false);

            }
        }
        notifyDataSetChanged();
    }

    /**
     * 自动播放音频
     */
    private void autoPlayAudio(final ImageView imageView, int position, final String audioUrl) {
        startAudioPlayAnimation(imageView);
        final int token = mAutoPlayToken;
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mResType==8 || token != mAutoPlayToken){
                    return;
                }
                if (TextUtils.isEmpty(audioUrl)) {
                    ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.student_audio_file_not_exit_hint));
                } else {

                    MediaService.startReading(mContext, audioUrl);
                    modifyExampleAudioStatus();
                }
            }
        }, 600);
    }
    /**
     * Same delay and token check as autoPlayAudio. It passes every URL, in list order, to
     * MediaService.PollReading. A null or empty list shows the missing-file toast.
     */
    private void autoPlayMutilAudio(final ImageView imageView, int position, final List<String> audioUrls) {
        startAudioPlayAnimation(imageView);
        final int token = mAutoPlayToken;
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mResType==8 || token != mAutoPlayToken){
                    return;
                }
                if (audioUrls==null||audioUrls.size()==0) {
                    ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.student_audio_file_not_exit_hint));
                } else {

                    MediaService.PollReading(mContext,audioUrls.toArray(new String[audioUrls.size()]),"");
                    modifyExampleAudioStatus();
                }
            }
        }, 600);
    }

    /**
     * A linear, endless spin about the icon's centre, one turn every 1200 ms. The new animation
     * replaces rotate, so stopAnimation can only cancel the most recent one.
     */
    private void startAnimation(ImageView recordIcon) {
        rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        //远远不会停的哦。
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1200);
        recordIcon.startAnimation(rotate);
    }

    /**
     * rotate holds only the most recently started rotation. This cancels that one only when it
     * runs on the given icon, and clears the given icon.
     */
    private void stopAnimation(ImageView recordIcon) {
        if (rotate != null && recordIcon != null && recordIcon.getAnimation() == rotate) {
            rotate.cancel();
            rotate = null;
        }
        if (recordIcon != null) {
            recordIcon.clearAnimation();
        }
    }

    /**
     * 播放样例语音动画
     */
    private void startAudioPlayAnimation(ImageView exampleAudioIcon) {
        // Recorded so that card switches, record taps and stopPlayExampleAudio can reset whichever
        // icon is animating.
        mCurrentPlayingExampleView=exampleAudioIcon;

        exampleAudioIcon.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        // The cast needs the background resource to inflate as an AnimationDrawable. Setting the
        // background again gives the icon a fresh drawable, which is then started.
        mExampleAudioPlayAnimation = (AnimationDrawable) exampleAudioIcon.getBackground();

        if (!mExampleAudioPlayAnimation.isRunning()) {
            mExampleAudioPlayAnimation.start();
        }
        isPlayingExampleAudio = true;
    }

    /**
     * The icon is reset to the static trumpet and the flag is cleared whether or not the animation
     * was running. A null icon, which means no example animation has started yet, changes nothing.
     */
    private void stopAudioPlayAnimation(ImageView ivExampleAudio) {
        if (ivExampleAudio == null) {
            return;
        }
        if (mExampleAudioPlayAnimation != null && mExampleAudioPlayAnimation.isRunning()) {
            ivExampleAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
            mExampleAudioPlayAnimation.stop();
        } else {
            ivExampleAudio.setBackgroundResource(R.drawable.student_icon_trumpt);
        }
        isPlayingExampleAudio = false;
        // Any autoplay Runnable still waiting holds the old value and will skip playback.
        mAutoPlayToken++;
    }

    /**
     * Marks only mCurrentPosition as having auto-played, so rebinding that card does not play it
     * again, and clears the mark on every other card so it plays again when reopened. It also
     * resets every card's record state to START.
     */
    private void modifyExampleAudioStatus(){
        int size=mSentenceList.size();
        for(int i=0;i<size;i++){
            ChineseParagraphModel sentenceBean=mSentenceList.get(i);
            sentenceBean.setRecordStatus(ChineseParagraphModel.RECORD_STATUS_START);
            if(mCurrentPosition==i){
                sentenceBean.setHasPlayingExampleAudio(true);

            }else {
                sentenceBean.setHasPlayingExampleAudio(false);
            }
        }
        notifyItemChanged(mCurrentPosition,UPDATE_EXAMPLE_AUDIO_STATUS);
    }
    /**
     * For the host. It resets the example icon and cancels pending autoplay, but does not call
     * MediaService.stopReading itself.
     */
    public void stopPlayExampleAudio() {
        stopAudioPlayAnimation(mCurrentPlayingExampleView);
    }

    private void showSentenceAnimation(View rootView, final int position) {
        // This is where mCurrentPosition changes, at the start of bindData's autoplay block.
        mCurrentPosition=position;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.student_stu_rank_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        rootView.startAnimation(animation);
    }


    /**
     * Raw volume value that maps to full scale. Larger inputs are clamped to 1.
     */
    private static final double MAX_VOL = 500f;

    /**
     * Maps volume to one of six voice-bar levels using the ratio value / 500. For example, 200
     * gives 0.4, which is above 0.3 but not above 0.45, so level 04 is shown. 600 is clamped to 1,
     * which gives level 05. 25 gives exactly 0.05, which is not above 0.05, so no bars are shown.
     */
    public void setVolumeValue(int value,ImageView voiceLeft,ImageView voiceRight){
        double perVolume = value / MAX_VOL;
        if (perVolume > 1d){
            perVolume = 1d;
        }
        if (perVolume > 0.45) {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left05);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right05);
        } else if (perVolume > 0.3) {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left04);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right04);
        } else if (perVolume > 0.2) {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left03);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right03);
        } else if (perVolume > 0.15) {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left02);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right02);
        } else if (perVolume > 0.05) {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left01);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right01);
        }else {
            voiceLeft.setBackgroundResource(R.drawable.student_voice_left_none);
            voiceRight.setBackgroundResource(R.drawable.student_voice_right_none);
        }
    }
    /**
     * Uses the voice-bar views saved when recording last started from a record tap.
     */
    public void setVolumeValue(int value){
        this.setVolumeValue(value,this.mCurrentVoiceLeftView,mCurrentVoiceRightView);
    }

    /**
     * Stops at the first card whose local recording file is missing. An empty list skips the loop
     * and returns true.
     */
    public boolean allLocalAudioUrlExist() {
        boolean hasAllExist = false;
        int size = CollectionUtil.size(mSentenceList);

        for (int i = 0; i < size; i++) {
            if (!FileUtil.isFileExist(mSentenceList.get(i).getLocalSenAudioUrl())) {
                return hasAllExist;
            }
        }
        hasAllExist = true;
        return hasAllExist;
    }

    /**
     * Copies the evaluation result, including the record state the caller chose, into the card at
     * position. On every other card needExpose is set when it is the result's waiting-read
     * position and stays set once true. Only the evaluated row is rebound, through bindMyStatus.
     */
    public void updateMyAudioStatus(int position, ChineseParagraphModel evaluateSentenceBean){
        int size=CollectionUtil.size(mSentenceList);
        for(int i=0;i<size;i++){
            ChineseParagraphModel sentenceBean=mSentenceList.get(i);
            if(i==position){
                sentenceBean.setLocalSenAudioUrl(evaluateSentenceBean.getLocalSenAudioUrl());
                sentenceBean.setAccuracy(evaluateSentenceBean.getAccuracy());
                sentenceBean.setIntegrity(evaluateSentenceBean.getIntegrity());
                sentenceBean.setStandard(evaluateSentenceBean.getStandard());
                sentenceBean.setFluency(evaluateSentenceBean.getFluency());
                sentenceBean.setSenCardTotalScore(evaluateSentenceBean.getSenCardTotalScore());
                sentenceBean.setCellstatus(evaluateSentenceBean.getCellstatus());
                sentenceBean.setErrorWords(evaluateSentenceBean.getErrorWords());
                sentenceBean.setSentence(evaluateSentenceBean.getSentence());
                sentenceBean.setEvaluateSid(evaluateSentenceBean.getEvaluateSid());
                sentenceBean.setRecordStatus(evaluateSentenceBean.getRecordStatus());

            }else {
                // The OR makes exposure one-way: this method never clears a needExpose flag that
                // is already set.
                if(evaluateSentenceBean.getWaiteReadPosition()==i||sentenceBean.isNeedExpose()){
                    sentenceBean.setNeedExpose(true);

                }else {
                    sentenceBean.setNeedExpose(false);

                }
           }
        }
        notifyItemChanged(position,UPDATE_EXAMPLE_MY_AUDIO_STATUS);
    }

    /**
     * Clears the failed card's recording path and scores and marks it for exposure, so it stays
     * tappable. The sentence and record state come from the passed model. The notify has no
     * payload, so the row gets a full bindData.
     */
    public void evaluateFailedUpdateMyAudioStatus(int position, ChineseParagraphModel evaluateSentenceBean){
        int size=CollectionUtil.size(mSentenceList);
        for(int i=0;i<size;i++){
            ChineseParagraphModel sentenceBean=mSentenceList.get(i);
            if(i==position){
                sentenceBean.setLocalSenAudioUrl(null);
                sentenceBean.setAccuracy(0);
                sentenceBean.setIntegrity(0);
                sentenceBean.setStandard(0);
                sentenceBean.setFluency(0);
                sentenceBean.setSenCardTotalScore(0);
                sentenceBean.setNeedExpose(true);
                sentenceBean.setCellstatus(null);
                sentenceBean.setErrorWords(null);
                sentenceBean.setSentence(evaluateSentenceBean.getSentence());
                sentenceBean.setEvaluateSid(null);
                sentenceBean.setRecordStatus(evaluateSentenceBean.getRecordStatus());

            }

        }
        notifyItemChanged(position);
    }
    /**
     * For the host to call when its own-recording playback ends. It resets the saved icon for
     * mCurrentPosition's card according to whether that card's file exists, and always clears the
     * playing flag.
     */
    public void myAudioPlayComplete(){
        if (mCurrentIvMyAudioView != null && mCurrentPosition >= 0) {
            mCurrentIvMyAudioView.setImageResource(FileUtil.isFileExist( mSentenceList.get(mCurrentPosition).getLocalSenAudioUrl())?R.drawable.student_icon_my_audio_start:R.drawable.student_icon_my_audio_default);
        }
        isPlayingMyAudio=false;
    }
    /**
     * Returns the live list, which contains every status and score change the adapter has made.
     */
    public List<ChineseParagraphModel> getChineseParagraphModels(){
        return mSentenceList;
    }



    public ClickItemListener mClickItemListener;

    public void setOnClickItemListener(ClickItemListener clickItemListener) {
        this.mClickItemListener = clickItemListener;
    }

    /**
     * Callbacks: clickItem after a card is expanded, clickRecord when recording should start,
     * clickStopRecord when it should stop, and clickNext from the last card's button.
     */
    public interface ClickItemListener {

        void clickItem(int adapterPosition, ChineseParagraphModel sentenceModel);

        void clickRecord(int position, ChineseParagraphModel sentenceModel);

        void clickStopRecord(int position, ChineseParagraphModel sentenceModel);
        void clickNext();

    }

}

/*
 * Runs one paragraph card of a Chinese speech-reading homework, where the student reads a passage
 * shown as a list of sentences and is evaluated. start packs the work id, zero-based card
 * position, card count, the parcelable question card and progress counts into an Intent. initData
 * creates the speech evaluator and recorder, reads the extras and lets dealData pull out the
 * resource type, article flag, segment list and title; initView hands all of these to
 * ChineseSentenceAdapter, so it must run after initData. Saving, submitting and the submit result
 * travel over EventBus, and onDestroy releases the recorder and evaluator.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.bus_event.EventConstants;
import com.iflytek.icola.student.modules.chinese_homework.adapter.ChineseSentenceAdapter;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseSentenceReadCompleteEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.DissMissDialogEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.StopPlayAudioEvent;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.event.AndPermissionEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.use_help.SpeechUseHelpActivity;
import com.iflytek.icola.student.view.HeaderWidget;
import com.iflytek.service.MediaService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc       : 短文评测
 */
public class ChineseParagraphEvaluateActivity extends StudentBaseMvpActivity implements HeaderWidget.OnHeaderHeaderListener {
    /**
     * Request code for the app settings screen opened from the permission dialogs;
     * onActivityResult matches it to recheck the microphone permission.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 0x0096;
    /**
     * Extra keys shared by start and initData; a key that does not match on both sides reads back
     * as null or 0.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_CARD_POSITION = "extra_card_position";
    private static final String EXTRA_CARD_COUNT = "extra_card_count";
    private static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    private static final String EXTRA_COMPLETE_QUES_COUNT = "extra_complete_ques_count";
    private static final String EXTRA_QUES_ALL_COUNT = "extra_ques_all_count";

    private HeaderWidget mHeaderWidget;
    private TextView mTvNext;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;
    private ScrollView mScrollView;

    private String mHomeWorkId;
    /**
     * Zero-based position of this card among mCardCount cards; index mCardCount - 1 is the last
     * card, the one that submits the whole work.
     */
    private int mCardIndex;
    private int mCardCount;
    /**
     * Total question count, used as the progress bar maximum; mHasCompleteCount below is how many
     * are already done.
     */
    private int mAmountCount;
    private int mHasCompleteCount;
    /**
     * Question card read from the Intent; it is also passed back in every save and report event,
     * and null makes dealData return at once.
     */
    private ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * These four fields are set by dealData; any early return there leaves the remaining ones at
     * null, false or 0 when initView reads them.
     */
    private boolean mIsArticleCategory;
    private int mResType;
    private String mArticleTitle;
    private List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> mContentBeanList;
    private ChineseSentenceAdapter sentenceAdapter;
    /**
     * Recorder and evaluator are created in initData, shared with the adapter and released in
     * onDestroy.
     */
    private AudioRecorder mAudioRecorder;
    private SpeechEvaluator mSpeechEvaluator;

    /**
     * Opens this screen; cardPosition is zero-based, and contentBean must be parcelable because it
     * travels as an Intent extra.
     */
    public static void start(Context context, String homeWorkId, int cardPosition, int cardCount,
                             ChineseSpeechCardInfoResponse.DataBean.QuesBeanX contentBean, int hasCompleteCount, int amountCount) {
        Intent intent = new Intent(context, ChineseParagraphEvaluateActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, cardPosition);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_CONTENTS, contentBean);
        intent.putExtra(EXTRA_COMPLETE_QUES_COUNT, hasCompleteCount);
        intent.putExtra(EXTRA_QUES_ALL_COUNT, amountCount);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_chinese_speech_paragraph;
    }

    /**
     * Creates the evaluator and recorder before reading extras because initView passes both to the
     * adapter; missing int extras default to 0.
     */
    @Override
    public void initData() {

        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mQuesBeanX = intent.getParcelableExtra(EXTRA_CARD_CONTENTS);
        mHasCompleteCount = intent.getIntExtra(EXTRA_COMPLETE_QUES_COUNT, 0);
        mAmountCount = intent.getIntExtra(EXTRA_QUES_ALL_COUNT, 0);

        dealData(mQuesBeanX);


    }

    /**
     * Walks card, first question, source, segment list, returning as soon as a step is null or
     * empty. Only the first question is read, and the title is kept only when the first segment is
     * marked as an article title. mResType is set before the source check, so a question without a
     * source still yields its resource type while the article flag stays false.
     */
    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {

        if (quesBeanX == null) {
            return;
        }

        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeen = quesBeanX.getQues();

        if (CollectionUtil.isEmpty(quesBeen)) {
            return;
        }

        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeen.get(0);

        if (quesBean == null) {
            return;
        }

        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = quesBean.getSource();

        mResType = quesBean.getRestype();

        if (sourceBean == null) {
            return;
        }

        mIsArticleCategory = sourceBean.isArticle();

        mContentBeanList = sourceBean.getChineseSegmentModelList();

        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }

        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean segmentModelListBean = mContentBeanList.get(0);

        if (segmentModelListBean != null && segmentModelListBean.isArticleTitle()) {

            mArticleTitle = segmentModelListBean.getContent();
        }

    }

    @Override
    public void initView() {

        mHeaderWidget = (HeaderWidget) $(R.id.header_widget);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        // Progress counts the current question as well: with 2 of 5 done, max is 5 and progress is
        // 3.
        mProgressBar.setMax(mAmountCount);
        mProgressBar.setProgress(mHasCompleteCount + 1);
        mScrollView = (ScrollView) $(R.id.scroll_view);
        mTvNext = (TextView) $(R.id.tv_next_paragraph);
        mTvTitle = (TextView) $(R.id.tv_article_title);
        ListView lvSentences = (ListView) $(R.id.list_sepeech_sentence);
        // The adapter receives the progress bar and the next button along with the evaluator and
        // recorder; mContentBeanList may be null here if dealData returned early.
        sentenceAdapter = new ChineseSentenceAdapter(this, mResType, mIsArticleCategory, mContentBeanList,
                mCardIndex, mCardCount, mSpeechEvaluator, mAudioRecorder, mProgressBar, mTvNext);
        lvSentences.setAdapter(sentenceAdapter);
        lvSentences.setFocusable(false);
        lvSentences.setClickable(false);
        // The next button starts disabled and unselected; this class never enables it again.
        mTvNext.setEnabled(false);
        mTvNext.setSelected(false);
        // The last card shows the submit label, others the continue label: with mCardCount 3,
        // index 2 submits while 0 or 1 continue. If the count extra was missing, mCardCount is 0,
        // so any index of -1 or more shows submit.
        mTvNext.setText(mCardIndex >= mCardCount - 1 ? getResources().getString(R.string.student_submit_work_speech) :
                getResources().getString(R.string.student_go_on));

        // Without a title only the hint shows; otherwise the title follows on a new line inside
        // 《》.
        if (TextUtils.isEmpty(mArticleTitle)) {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint));
        } else {
            mTvTitle.setText(getString(R.string.student_article_evaluate_hint) + "\n" + "《" + mArticleTitle + "》");
        }
        // Makes the volume keys change the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Starts the header timer; right after, the isChineseRecording flag is cleared, so the
        // help button opens help on entry.
        startExecuteTime();

        //进入完毕后，清除录音标记，表示没在录音
        SharedPreferencesHelper.clear(ChineseParagraphEvaluateActivity.this, "isChineseRecording");
    }

    @Override
    public void initEvent() {
    }


    /**
     * Stops MediaService reading and posts StopPlayAudioEvent so no audio keeps playing once the
     * screen loses the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaService.stopReading(this);
        EventBus.getDefault().post(new StopPlayAudioEvent());
    }


    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    /**
     * Releases the recorder and destroys the evaluator before super.onDestroy, nulling each so a
     * repeated call skips them; the header widget is torn down afterwards.
     */
    @Override
    protected void onDestroy() {

        if (mAudioRecorder != null) {
            mAudioRecorder.release();
            mAudioRecorder = null;
        }


        if (mSpeechEvaluator != null) {
            SpeechEngineManager.destroyEngine(mSpeechEvaluator);
            mSpeechEvaluator = null;
        }

        super.onDestroy();
        if (mHeaderWidget != null) {
            mHeaderWidget.onDestroy();
        }

        if (sentenceAdapter != null) {
            sentenceAdapter = null;
        }
    }

    /**
     * The header back button goes through onBackPressed, so it shows the same leave-confirmation
     * dialog.
     */
    @Override
    public void onBackAction() {
        onBackPressed();
    }

    /**
     * Reads the isChineseRecording flag, false when absent; initView clears it on entry, so only a
     * later write makes this branch show the toast.
     */
    @Override
    public void onClickRightAction() {
        //执行录音时，不让进入使用帮助
        boolean record = SharedPreferencesHelper.getBoolean(_this(), "isChineseRecording", false);
        if (record) {
            ToastHelper.showCommonToast(_this(), getString(R.string.student_click_speech_evaluate_use_help_hint));
        } else {
            SpeechUseHelpActivity.start(_this());
        }
    }

    /**
     * Does not call super, so back never closes the screen directly; only the confirm button does,
     * after posting DissMissDialogEvent, and cancel leaves everything as it was.
     */
    @Override
    public void onBackPressed() {
            new CommonAlertDialog.Builder(ChineseParagraphEvaluateActivity.this)
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //关掉其他页面的弹窗
                            EventBus.getDefault().post(new DissMissDialogEvent());

                            finish();
                        }
                    }).build().show();
    }

    /**
     * Binds the header widget to the work id and starts its timer; it needs mHeaderWidget, so it
     * runs from initView after the view lookup.
     */
    private void startExecuteTime() {
        mHeaderWidget.initData(mHomeWorkId, true, this);
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    /**
     * 加载语音引擎
     */
    private void loadSpeechEngine() {

        // Evaluator set for Chinese (zh_cn) in sentence-reading mode; it is handed to the adapter
        // and destroyed through SpeechEngineManager in onDestroy.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this, "zh_cn", "read_sentence");
    }

    /**
     * Creates the recorder only if none exists yet.
     */
    private void initRecord() {
        if (null == mAudioRecorder) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    /**
     * Handles a read-complete event in three ways. When reading is complete it first posts a
     * preview save for this card; on the last card it then stops audio and asks for confirmation,
     * and confirming shows a loading dialog and posts report code 3, whose outcome comes back
     * through onUpdateChineseSpeechWorkItemStatusEvent. On other cards it posts report code 2 and
     * closes. When reading is not complete it saves the preview and posts report code 4 but stays
     * open. With no thread mode it runs on the posting thread, and it builds dialogs, so it must
     * be posted on the main thread.
     */
    @Subscribe
    public void onSentenceReadCompleteEvent(ChineseSentenceReadCompleteEvent event) {
        if (event.isReadComplete()) {
            EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));

            // Same last-card test as the button label: with mCardCount 3, only index 2 or above
            // goes to submission.
            if (mCardIndex >= mCardCount - 1) {//最后一段

                //停止播放音频
                EventBus.getDefault().post(new StopPlayAudioEvent());

                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                // Same report as the resubmit button in
                                // onUpdateChineseSpeechWorkItemStatusEvent; keep the two in step.
                                EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX),
                                        mCardCount, mCardIndex));
                            }
                        })
                        .build()
                        .show();


            } else {//非最后一段

                //执行保存
                EventBus.getDefault().post(new ChineseLocalReportEvent(2, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX),
                        mCardCount, mCardIndex));

                // Closes right after posting; the report is not awaited here.
                finish();
            }
        } else {

            //单独段落切换的保存
            EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));
            //执行保存
            EventBus.getDefault().post(new ChineseLocalReportEvent(4, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX),
                    mCardCount, mCardIndex));
        }
    }

    /**
     * Checks the microphone permission. Below API 23 there are no runtime permissions, so it
     * relies on AudioPermissionUtil's record state, and a value of -2 brings up a dialog whose
     * cancel finishes and whose confirm opens settings. From API 23 on it requests RECORD_AUDIO: a
     * grant does nothing further, a denial marked always-denied shows the same dialog, and any
     * other denial is left alone.
     */
    @Subscribe
    public void onAndPermissionEvent(AndPermissionEvent event) {
        if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                        }
                    })
                    .build()
                    .show();
        } else {
            AndPermission.with(_this())
                    .runtime()
                    .permission(
                            "android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                                new CommonAlertDialog.Builder(_this())
                                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                                        .setMessage(getResources().getString(R.string.permission_record))
                                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        })
                                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AndPermission.with(_this()).runtime().setting().start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        }
                    })
                    .start();


        }
    }

    /**
     * Back from settings, rechecks with the same two-branch test as onAndPermissionEvent and
     * closes the screen if recording is still not allowed; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_PERMISSION_RECORD_AUDIO:


                if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
                    finish();
                } else {
                    if (!AndPermission.hasPermissions(this, new String[]{"android.permission.RECORD_AUDIO"})) {
                        finish();
                    }
                }
                break;

            default:
                break;

        }
    }


    /**
     * Runs on the main thread and reacts only to CHINESESPEECH_HOMEWORK_STATUS_CHANGED events.
     * Commit success hides the loading dialog and closes; commit failure hides it and offers to
     * resubmit, which reposts report code 3 with the loading dialog shown again. Any other status
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChineseSpeechWorkItemStatusEvent(UpdateHomeworkEvent<ChineseSpeechHomeWork> updateChineseSpeechWorkItemStatusEvent) {
        if (null != updateChineseSpeechWorkItemStatusEvent && updateChineseSpeechWorkItemStatusEvent.event == EventConstants.CHINESESPEECH_HOMEWORK_STATUS_CHANGED) {
            ChineseSpeechHomeWork workItem = updateChineseSpeechWorkItemStatusEvent.data;
            if (workItem.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                dismissDefaultLoadingDialog();
                finish();
            } else if (workItem.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                dismissDefaultLoadingDialog();
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message_hint)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_submit_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDefaultLoadingDialog(getString(R.string.submit_hint));
                                EventBus.getDefault().post(new ChineseLocalReportEvent(3, mHomeWorkId, new ChineseQuesCardWrapper(mQuesBeanX),
                                        mCardCount, mCardIndex));
                            }
                        })
                        .build()
                        .show();
            }

        }
    }

}

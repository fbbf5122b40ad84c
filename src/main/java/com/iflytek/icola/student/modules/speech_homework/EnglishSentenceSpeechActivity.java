/*
 * Runs one card of English sentence-reading homework, in which the student reads each sentence
 * aloud for evaluation. start packs the homework id, card position, card count and question into
 * the Intent, and initData creates the evaluator and recorder, reads those extras back and pulls
 * the sentence list out of the question. initView then passes all of these values to
 * SpeechSentenceAdapter, so initView depends on initData having already run. EventBus subscribers
 * scroll the list and, once reading ends, post save events and either open the local report or
 * stay on this screen. Elapsed time is stored per homework id on every tick and again in
 * onDestroy, which also releases the speech engine and the recorder.
 */
package com.iflytek.icola.student.modules.speech_homework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.event.AndPermissionEvent;
import com.iflytek.icola.student.modules.speech_homework.adapter.SpeechSentenceAdapter;
import com.iflytek.icola.student.modules.speech_homework.event.EnglishSentenceScrollEvent;
import com.iflytek.icola.student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SaveEvent;
import com.iflytek.icola.student.modules.speech_homework.event.SentenceReadCompleteEvent;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishSentenceReportActivity;
import com.iflytek.icola.student.modules.speech_homework.sp.EnglishPreviewHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.speech_homework.speech_view.ProgressView;
import com.iflytek.icola.student.view.HomeworkTimeView;
import com.iflytek.service.MediaService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dalrovia.down.com.lib_speech_engine.record.AudioRecorder;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 口语布置单句型
 */
public class EnglishSentenceSpeechActivity extends StudentBaseMvpActivity {


    /**
     * Keys for the Intent extras that start writes and initData reads back; only the homework id
     * key is private.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    public static final String EXTRA_CARD_POSITION = "extra_card_position";
    public static final String EXTRA_CARD_COUNT = "extra_card_count";
    public static final String EXTRA_CARD_CONTENTS = "extra_card_contents";
    /**
     * The settings screen is opened with this code, and onActivityResult matches on it to recheck
     * the recording permission.
     */
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150; // 录音 权限申请的requesCode
    private ScrollView mScrollView;
    private ProgressView mProgressWorkCount;
    private ListView mListSpeechSentence;
    private TextView mTvNext;
    private HomeworkTimeView mHomeworkTimeView;
    private SpeechSentenceAdapter sentenceAdapter;


    /**
     * The evaluator and recorder are created in initData, shared with the adapter, and released
     * and nulled in onDestroy.
     */
    private SpeechEvaluator mSpeechEvaluator;
    private AudioRecorder mAudioRecorder;
    private String mHomeWorkId;
    /**
     * mCardIndex and mCardCount fall back to 0 when the extras are absent.
     */
    private int mCardIndex;
    private int mCardCount;
    private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX;
    /**
     * mContentBeanList stays null when dealSentenceData returns before reaching the content, and
     * it can be an empty list because it is assigned before the emptiness check.
     */
    private List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> mContentBeanList;
    /**
     * mType is set only when the content list is non-empty, and otherwise stays null.
     */
    private String mType;


    /**
     * The question bean travels as a Serializable extra, and initData casts it back to QuesBeanX.
     */
    public static void start(Context context, String homeWorkId, int position, int count,
                             EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX) {
        Intent intent = new Intent(context, EnglishSentenceSpeechActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_CARD_POSITION, position);
        intent.putExtra(EXTRA_CARD_COUNT, count);
        intent.putExtra(EXTRA_CARD_CONTENTS, quesBeanX);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_stu_activity_english_speech_sentence;
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        // The engine and recorder are built before the extras are read, so they exist even when
        // the question data turns out to be unusable.
        loadSpeechEngine();
        initRecord();
        Intent intent = getIntent();
        mHomeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_POSITION, 0);
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 0);
        mQuesBeanX = (EnglishSpeechCardInfoResponse.DataBean.QuesBeanX) intent.getSerializableExtra(EXTRA_CARD_CONTENTS);
        dealSentenceData();
    }

    /**
     * Walks question, first QuesBean, source and content, and returns at the first null or empty
     * step. For example, a card whose source has an empty content list leaves mContentBeanList
     * empty and mType null.
     */
    private void dealSentenceData() {
        if (mQuesBeanX == null) {
            return;
        }
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(quesBean)) {
            return;
        }
        // Only the first QuesBean of the card supplies sentences, and any later entries are
        // ignored.
        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean ques = quesBean.get(0);
        if (ques == null) {
            return;
        }

        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean = ques.getSource();
        if (sourceBean == null) {
            return;
        }
        mContentBeanList = sourceBean.getContent();
        if (CollectionUtil.isEmpty(mContentBeanList)) {
            return;
        }
        mType = sourceBean.getType();
    }

    @Override
    public void initView() {
        mHomeworkTimeView = (HomeworkTimeView) $(R.id.homework_time_view);
        mScrollView = (ScrollView) $(R.id.scroll_view);
        mProgressWorkCount = (ProgressView) $(R.id.progress_work_count);
        mListSpeechSentence = (ListView) $(R.id.list_sepeech_sentence);
        mTvNext = (TextView) $(R.id.tv_next_paragraph);
        // The adapter receives the evaluator, recorder, progress view and next-paragraph view, so
        // it can use them directly alongside this activity.
        sentenceAdapter = new SpeechSentenceAdapter(this, mContentBeanList, mType, mCardIndex, mCardCount, mSpeechEvaluator, mAudioRecorder, mProgressWorkCount, mTvNext);
        mListSpeechSentence.setAdapter(sentenceAdapter);
        mListSpeechSentence.setFocusable(false);
        mListSpeechSentence.setClickable(false);
        // While this screen is in front, the hardware volume keys adjust the music stream, which
        // is the stream that playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        startExecuteTime();
        // Removes any value left under the "isRecording" preference key, so this screen starts
        // without a value carried over from an earlier run.
        SharedPreferencesHelper.clear(this, "isRecording");
    }

    @Override
    public void initEvent() {
        // The on-screen back arrow goes through onBackPressed, so it shows the same confirmation
        // dialog as the system back key.
        $(R.id.v_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any MediaService reading whenever the screen leaves the foreground.
        MediaService.stopReading(EnglishSentenceSpeechActivity.this);
    }

    /**
     * The recorder and engine are released before super.onDestroy. The final elapsed time is then
     * saved before the timer is cancelled, so the value is read while the view still holds it.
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
        if (mHomeworkTimeView != null) {
            // Saving under the homework id lets the next startExecuteTime for the same homework
            // resume from this total.
            EnglishPreviewHomeWorkExecuteTimeSp executeTimeSp = new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId);
            executeTimeSp.save(mHomeworkTimeView.getResultTimingSeconds());
            mHomeworkTimeView.cancel();
            mHomeworkTimeView = null;
        }
        if (mProgressWorkCount != null) {
            mProgressWorkCount = null;
        }
        if (sentenceAdapter != null) {
            sentenceAdapter = null;
        }
    }

    /**
     * super.onBackPressed is never called, so the screen closes only through the dialog's confirm
     * button, and cancel just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new CommonAlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.student_dialog_message_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnglishSentenceSpeechActivity.this.finish();
                    }
                }).build().show();
    }

    /**
     * 开始计时
     */
    private void startExecuteTime() {
        // The timer starts from the seconds already stored for this homework, and each tick
        // overwrites that stored value. For example, if 90 is stored, the timer is started at 90,
        // and each later tick saves the new total.
        EnglishPreviewHomeWorkExecuteTimeSp executeTimeSp = new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId);
        int executedTimeSeconds = executeTimeSp.get(); // 已执行时长
        mHomeworkTimeView.start(executedTimeSeconds,
                1,
                new HomeworkTimeView.CallBackListener() {
                    @Override
                    public void onTick(int resultSeconds) {
                        new EnglishPreviewHomeWorkExecuteTimeSp(mHomeWorkId).save(resultSeconds);
                    }
                });
    }

    private void loadSpeechEngine() {
        // Asks SpeechEngineManager for an evaluator for the "en_us" language and the
        // "read_sentence" category, passing the cached engine rule from SpeechEngineUtil.
        mSpeechEvaluator = SpeechEngineManager.getSpeechEvaluator(this,
                "en_us",
                "read_sentence",
                SpeechEngineUtil.getEngineRuleCache());
    }

    private void initRecord() {
        // A recorder is created only when none exists, so a repeated call keeps the existing
        // instance.
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
    }

    @Subscribe
    public void onSentenceReadCompleteEvent(SentenceReadCompleteEvent readCompleteEvent) {
        boolean isReadComplete = readCompleteEvent.isReadComplete();
        // In both branches a SaveEvent for this card is posted. Only the complete branch opens the
        // report screen and closes this one.
        if (isReadComplete) {
            //跳转评分页面
            LocalEnglishSentenceReportActivity.start(this, mHomeWorkId, mCardIndex, mCardCount, mQuesBeanX);
            // 发送需要保存的事件
            EventBus.getDefault().post(new SaveEvent(true, mCardIndex, mQuesBeanX));
            // Finishing after launching the report keeps this reading screen off the back stack.
            finish();
        } else {
            //发送需要保存的事件
            EventBus.getDefault().post(new SaveEvent(true, mCardIndex, mQuesBeanX));
            // When reading is not complete, an EvaluateReportEvent carrying this card's index and
            // question is also posted, and this screen stays open.
            EventBus.getDefault().post(new EvaluateReportEvent(0, mCardIndex, "data", 4, mQuesBeanX));
        }
    }

    @Subscribe
    public void onEnglishSentenceScrollEvent(EnglishSentenceScrollEvent sentenceScrollEvent) {
        boolean needScroll = sentenceScrollEvent.isNeedScroll();
        int position = sentenceScrollEvent.getPosition();
        if (needScroll) {
            // The view scrolls to the item after the one just read. Example: with 5 items,
            // position 3 scrolls to 4, and position 4 gives 5, which is at least 5, so no scroll
            // happens.
            position += 1;
            if (position >= mContentBeanList.size()) {
                return;
            }
            mListSpeechSentence.smoothScrollToPosition(position);
            // The ScrollView offset grows linearly with the item index. For example, position 2
            // scrolls to twice the dimen_100 pixel size.
            mScrollView.smoothScrollTo(0, position * getResources().getDimensionPixelSize(R.dimen.dimen_100));
        }
    }

    @Subscribe
    public void onAndPermissionEvent(AndPermissionEvent andPermissionEvent) {
        // Before Android M there is no runtime permission prompt, so the recorder's state is
        // checked and a dialog is shown directly. On M and later, RECORD_AUDIO is requested
        // through AndPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(_this());
            builder.setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text));
            builder.setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record));
            builder.setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining to grant recording permission closes the screen.
                    finish();
                }
            });
            builder.setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system permission settings page, and the result returns to
                    // onActivityResult with this request code.
                    AndPermission.with(_this())
                            .runtime()
                            .setting()
                            .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                }
            });
            builder.build().show();
        } else {
            AndPermission.with(_this()).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
                // Nothing is needed when the permission is granted.
                @Override
                public void onAction(List<String> permissions) {
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // A dialog appears only when the permission is permanently denied. An ordinary
                    // denial does nothing here.
                    if (AndPermission.hasAlwaysDeniedPermission(_this(), permissions)) {
                        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权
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
                                        AndPermission.with(_this())
                                                .runtime()
                                                .setting()
                                                .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                                    }
                                })
                                .build().show();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings page, the screen closes if recording is still not possible:
        // before M by the recorder state check, otherwise by AndPermission.hasPermissions.
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && AudioPermissionUtil.getRecordState() == -2) { // 录音无权限时
                finish();
                return;
            }
            if (!AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                finish();
            }
        }
    }

}

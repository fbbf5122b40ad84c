/*
 * Runs one recitation session for an article and keeps the screen and the recitation engine
 * wrapper in step through a status field. start() checks the network, and startEval() clears the
 * old temporary recording and hands the text to a lazily created wrapper. The wrapper's callbacks
 * in mReciteListener then set the status, run a recording time limit, show a silence prompt and
 * forward results to the TargetView. On the final result the temporary recording is moved to a
 * name built from the current time. setTargetView must be called before start, because mTargetView
 * is used without null checks.
 */
package com.iflytek.icola.student.modules.recite.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.base.utils.NetUtils;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.recite.entity.ReciteDataModel;
import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.entity.ReciteStatus;
import com.iflytek.icola.student.modules.recite.helper.EasyCountdownTimer;
import com.iflytek.icola.student.modules.recite.helper.ReciteRecordCacheManager;
import com.iflytek.icola.student.modules.recite.iview.IReciteBookListener;
import com.iflytek.icola.student.modules.recite.iview.TargetView;
import com.iflytek.icola.student.modules.recite.processor.PureTextDataProcessor;
import com.iflytek.icola.student.modules.recite.processor.ReciteBookWrapper;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;

import java.util.Date;

public class LessonRecitePagePresenter {
    /**
     * These permissions are only checked and logged here, never requested.
     */
    private static final String[] AI_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };
    /**
     * On API 23 and above, logs whether each permission is granted; below that nothing is logged.
     * Any Exception or Error is caught, so logging can never break the caller.
     */
    public void logPermissionState(Context context) {
        try{
            for (String name :
                    AI_PERMISSIONS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MyLogUtil.i("zsh———>AI_PERMISSIONS", "name:" + name + ",是否拥有权限:" + (context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED));
                }
            }
        }catch (Exception | Error e){
            MyLogUtil.e("zsh", "aisdk权限状态打印失败———>" + e.getMessage());
        }
    }

    private ReciteDataModel mReciteDataModel;
    /**
     * Created on the first startEval and reused for every later recitation.
     */
    private ReciteBookWrapper mReciteBookHelper;
    /**
     * Drives handleReciteButtonClick. Only setStatus logs the change; several paths assign the
     * field directly.
     */
    private ReciteStatus mStatus = ReciteStatus.Init;
    /**
     * Non-null only while a recording time limit is running.
     */
    private RecordCountDown mRecordCountDown;
    private TargetView mTargetView;
    /**
     * Created on the first long silence and kept for later ones.
     */
    private SilenceCheckHandler mSilenceCheckHandler;
    private Activity mActivity;

    public LessonRecitePagePresenter(ReciteDataModel reciteDataModel, Activity targetView) {
        mActivity = targetView;
        mReciteDataModel = reciteDataModel;
    }

    public synchronized void setStatus(ReciteStatus status) {
        mStatus = status;
        MyLogUtil.i("zsh", "status:" + status);
    }

    public void setTargetView(TargetView targetView) {
        mTargetView = targetView;
    }


    private String getReciteContent() {
        return mReciteDataModel.getArticleContent();
    }


    /**
     * Does nothing if no recitation has ever been started.
     */
    public void destroyRecite() {
        if (mReciteBookHelper == null) {
            return;
        }
        mReciteBookHelper.destroyRecite();
    }

    private void clearRecordCachePath() {
        ReciteRecordCacheManager.deleteTmpReciteRecordFile();
    }

    /**
     * 本地重命名录音文件
     *
     * @param fileName
     */
    private void moveTmpRecordCachePath(String fileName) {
        // Moves the temporary recording (directory plus file name) to a destination keyed by
        // homework id and card index, stored under fileName.
        ReciteRecordCacheManager.moveTmpReciteFileToDestinationPath(getRecordTempFilePath() + getRecordTempFileName(), mReciteDataModel.getHomeWorkId() + mReciteDataModel.getCardIndex(), fileName);
    }

    private String getRecordTempFilePath() {
        return ReciteRecordCacheManager.getLessonReciteTempRecordFilePath();
    }

    private String getRecordTempFileName() {
        return ReciteRecordCacheManager.getLessonReciteTempFileName();
    }

    /**
     * Wraps the text in a plain-text processor and turns on both missed-word and unrecited-word
     * display, since both checks return true.
     */
    private ReciteBookWrapper createReciteBookHelper(String content) {
        ReciteBookWrapper rbw
                = new ReciteBookWrapper(mActivity, new PureTextDataProcessor(content));
        rbw.setShowLeakyRecite(canShowLeakReciteWord());
        rbw.setShowUnRecite(canShowUnReciteWord());
        return rbw;
    }

    private void startEval() {
        // The previous temporary recording is cleared first, so stale audio can't be moved on the
        // next final result.
        clearRecordCachePath();
        mStatus = ReciteStatus.LaunchEval;
        String reciteContent = getReciteContent();
        // With empty content this returns with status LaunchEval and no engine started.
        if (TextUtils.isEmpty(reciteContent)) {
            return;
        }

        if (mReciteBookHelper == null) {
            mReciteBookHelper = createReciteBookHelper(reciteContent);
        }

        // Audio is written to the temporary path and only gets a final name when the last result
        // arrives.
        mReciteBookHelper.setAudioFilePath(getRecordTempFilePath());
        mReciteBookHelper.startRecite(reciteContent, mReciteListener, mReciteDataModel.isEnglishRecite());
        mTargetView.onInvokeEvalProcess();
    }

    public void start() {
        CyxxNetworkLogUtils.printNetworkInfo();
        // Ignores a second start while the wrapper reports it is already reciting.
        if (mReciteBookHelper != null && mReciteBookHelper.isReciting()) {
            return;
        }

        // The panel is shown before the network check, so when offline the view gets
        // onProcessWillBegin and then onNetwordDisconnect.
        mTargetView.onProcessWillBegin();
        mStatus = ReciteStatus.Init;

        // 网络连接检测
        if (NetUtils.isConnected(mActivity)) {
            startEval();
        } else {
            mTargetView.onNetwordDisconnect();
        }
    }

    public void handleReciteButtonClick() {
        // Works as a toggle: Init and Finish start a recitation, while Silence, LaunchEval and
        // Recording stop it.
        switch (mStatus) {
            case Init:
            case Finish:
                start();
                break;
            case Silence:
            case LaunchEval:
            case Recording:
                stopRecite();
                break;
        }
    }


    /**
     * Leaves the status unchanged. Listener callbacks such as onEndOfSpeech set it later.
     */
    public void stopRecite() {
        if (mReciteBookHelper == null) {
            return;
        }
        mReciteBookHelper.stopRecite();
    }

    private void resumeRecite() {
        if (mReciteBookHelper == null) {
            return;
        }
        // Called from the silence dialog's continue button. Setting Recording lets the guard in
        // onSilenceLongTime allow the next silence prompt.
        setStatus(ReciteStatus.Recording);
        mReciteBookHelper.resumeRecite();
    }

    /**
     * Sets Init at once and cancels the engine without waiting for its callbacks.
     */
    public void reset() {
        mStatus = ReciteStatus.Init;
        if (mReciteBookHelper != null) {
            mReciteBookHelper.cancelRecite();
        }
    }

    public ReciteStatus getStatus() {
        return mStatus;
    }


    private void startRecordCountDown() {
        // Cancels any running limit timer first, so at most one exists.
        stopRecordCountDown();
        mRecordCountDown = new RecordCountDown();
        mRecordCountDown.start();
    }

    private void stopRecordCountDown() {
        if (mRecordCountDown != null) {
            mRecordCountDown.cancel();
            mRecordCountDown = null;
        }
    }

    private boolean canShowLeakReciteWord() {
        return true;
    }

    private boolean canShowUnReciteWord() {
        return true;
    }

    private class RecordCountDown {
        private final static int TIME_LEN = 1800;
        private EasyCountdownTimer mCountdownTimer;
        /**
         * Set on cancel so that a finish callback arriving afterwards is ignored.
         */
        private boolean mCancelled;

        public void start() {
            cancel();
            mCancelled = false;
            mCountdownTimer = new EasyCountdownTimer();
            mCountdownTimer.setCountdownFinishListener(new EasyCountdownTimer.ICountdownListener() {
                @Override
                public void onFinish() {
                    if (mCancelled) {
                        return;
                    }
                    // When the limit is reached, the view is told, any silence prompt is closed
                    // and the recitation is stopped.
                    mTargetView.onRecordTimeLimit();
                    if (mSilenceCheckHandler != null) {
                        mSilenceCheckHandler.dismiss();
                    }
                    stopRecite();
                }

                @Override
                public void onTick(int remainingSeconds) {

                }
            });
            mCountdownTimer.start();
            mCountdownTimer.setTimes(TIME_LEN);
        }

        /**
         * Safe to call repeatedly; it clears the timer reference after cancelling.
         */
        public void cancel() {
            mCancelled = true;
            if (mCountdownTimer != null) {
                mCountdownTimer.cancel();
                mCountdownTimer = null;
            }
        }
    }

    /**
     * 连续多少秒没有说话弹框提示学生是否中止背诵。
     */
    public class SilenceCheckHandler {
        private final static int TIME_LEN = 20;
        private CommonAlertDialog mSilenceTipDialog;
        private EasyCountdownTimer mCountDownTimer;

        private void showTipDialog() {
            // Shows nothing once the activity is finishing, and closes an earlier dialog so only
            // one is open.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (mSilenceTipDialog != null) {
                    mSilenceTipDialog.dismiss();
                }
                mSilenceTipDialog = new CommonAlertDialog.Builder(mActivity)
                        .setTitle(mActivity.getResources().getString(R.string.dialog_hint_text))
                        .setMessage("你已经很长时间没有背诵了，\n是否结束？")
                        .setNegativeText("结束背诵", view -> stopRecite())
                        .setPositiveText("继续背诵", view -> resumeRecite())
                        .build();
                mSilenceTipDialog.show();
            }
        }


        /**
         * Cancels the timer and closes the dialog. The time-limit callback uses this so a silence
         * prompt doesn't stay open after recording is stopped.
         */
        public void dismiss() {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mSilenceTipDialog != null) {
                mSilenceTipDialog.dismiss();
                mSilenceTipDialog = null;
            }
        }
    }

    /**
     * Turns engine callbacks into status changes and view calls. The status set here decides what
     * the next button click does.
     */
    private IReciteBookListener mReciteListener = new IReciteBookListener() {
        @Override
        public void initFail(String errMsg) {
            // Moves to Finish so the next button click starts again.
            mTargetView.initFail(errMsg);
            stopRecordCountDown();
            setStatus(ReciteStatus.Finish);
        }

        @Override
        public void onBeginOfSpeech() {
            // Recording begins here, and so does the time limit, not at start().
            setStatus(ReciteStatus.Recording);
            startRecordCountDown();
            mTargetView.onBeginOfSpeech();
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The integer volume is passed through as a float without scaling.
            mTargetView.onReciteVolumeChange(volume);
        }

        @Override
        public void onEndOfSpeech() {
            mTargetView.onEndOfSpeech();
            stopRecordCountDown();
            // Finish makes the button start a fresh recitation again.
            setStatus(ReciteStatus.Finish);
        }

        @Override
        public void onSilenceLongTime() {
            // Repeated silence reports are ignored while already in Silence, so one prompt is
            // shown per silent stretch until resumeRecite sets Recording again.
            if (mStatus == ReciteStatus.Silence) {
                return;
            }
            mStatus = ReciteStatus.Silence;
            if (mSilenceCheckHandler == null) {
                mSilenceCheckHandler = new SilenceCheckHandler();
            }
            mSilenceCheckHandler.showTipDialog();
            mTargetView.onSilenceLongTime();
        }

        @Override
        public void onResult(ReciteResultResolver reciteResultResolver, ReciteResultWrapper r, boolean isLast) {
            // A result without pure-text data or match text is dropped entirely. If that happens
            // to the final one, no file is moved and onEvalFinish is not called.
            if (r == null) {
                return;
            }
            if (r.getPureTextResult() == null) {
                return;
            }
            if (r.getPureTextResult().getMatchText() == null) {
                return;
            }
            mTargetView.onUpdateReciteText(reciteResultResolver, r);
            if (isLast) {
                // The millisecond timestamp, as a decimal string, is both the stored file name and
                // the value given to the view, so the view can find the recording.
                String url = String.valueOf(new Date().getTime());
                moveTmpRecordCachePath(url);
                mTargetView.onEvalFinish(reciteResultResolver, url);
            }
        }

        @Override
        public void onError(String description) {
            // The status and the time limit are left unchanged here.
            mTargetView.onOccurError(description);
        }

        @Override
        public void onRefresh(ReciteResultResolver reciteResultResolver, ReciteResultWrapper r) {
            // Unlike onResult, this forwards the result with no null checks.
            mTargetView.onUpdateReciteText(reciteResultResolver, r);
        }
    };
}

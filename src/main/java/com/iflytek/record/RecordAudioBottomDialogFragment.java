/*
 * Shows a bottom-sheet dialog with one button that, once the record-audio permission is held,
 * starts and stops a microphone recording and hands the finished file's path and duration to a
 * listener passed in through the arguments. A press flows through getAudioPermission to
 * clickMediaButton, which posts a start or stop message to RecordHandler. RecorderManager then
 * calls back through IRecorderListener; each callback writes PCM into an AacFileWriter and posts a
 * message, so timing, volume and finish handling run in the handler. mOpType, mBeginTime and
 * mAudioFilePath are shared by these steps. mBeginTime is set only when a start succeeds, and
 * msgFinish uses it to reject recordings that are too short or never started, while volumeUI stops
 * any recording that reaches the maximum length.
 */
package com.iflytek.record;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.common.BaseFragmentWeakHandler;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.util.AudioPermissionUtil;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.ResolveShowBugDialogFragment;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.record.file.AacFileWriter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class RecordAudioBottomDialogFragment extends ResolveShowBugDialogFragment implements View.OnClickListener, IRecorderListener {

    public static final String TAG = RecordAudioBottomDialogFragment.class.getName();
    public static final String RECORD_AUDIO_DIR_NAME = "audio_record";
    private static final String AUDIO_FILE_SUFFIX = ".mp3";

    public static final String EXTRA_RECORD_COMPLETE_LISTENER = "RecordCompleteListener";

    /**
     * Extends Serializable so newInstance can store the listener in the fragment arguments and
     * onCreate can read it back.
     */
    public interface IRecordCompleteListener extends Serializable {
        /**
         * 录制完成（成功）
         * @param recordLength 录制时长（毫秒ms）
         * @param filePath 文件路径
         */
        void onRecordComplete(long recordLength, String filePath);
    }

    public interface IRecordStartListener {
        void onRecordStart();
    }

    //最大录音时长默认2分钟（120秒）
    private static final long DEFAULT_MAX_RECORD_LENGTH = 2 * 60 * 1000;
    //最小的录音时长1s
    private static final long MIN_RECORD_LENGTH = 1000;

    /**
     * Milliseconds. getRecordHintSpan reads it during onCreateDialog and volumeUI reads it on
     * every volume message, so it must be set before the dialog is created if the hint should
     * match.
     */
    private long mMaxRecordLength = DEFAULT_MAX_RECORD_LENGTH;

    /**
     * Sample value treated as full scale for the meter; volumeUI divides by it and clamps at 1, so
     * every peak from 20000 up to 32767 shows the top level.
     */
    private static final double MAX_VOL = 20000;

    /**
     * Message codes handled by RecordHandler.dealWithMessage. Start and stop are posted from
     * button presses and volumeUI; the others come from the recorder callbacks.
     */
    private static final int MSG_START_RECORD = 10;
    private static final int MSG_STOP_RECORD = 11;
    private static final int MSG_VOLUME = 12;
    private static final int MSG_START_OK = 13;
    private static final int MSG_START_ERROR = 14;
    private static final int MSG_FINISH = 15;

    private ImageView mIvMediaButton;
    private TextView mTvRecordHint;
    private View mContainerReadingVolumeAndLengthView;
    private ImageView mIvVoiceLeft;
    private TextView mTvVoiceLengthMain;
    private ImageView mIvVoiceRight;

    private AacFileWriter mAacFile;
    private long mBeginTime;

    private RecorderManager mRecorderManager;

    private String mAudioFilePath;

    /**
     * Next action of the media button: RECORD_START until a press starts recording, then
     * RECORD_STOP, reset to RECORD_START only when msgFinish discards a recording.
     */
    private OP_TYPE mOpType = OP_TYPE.RECORD_START;

    /**
     * Created with the fragment; every button action and recorder callback is funnelled through
     * it, so the work runs on this handler's looper in the order it was posted.
     */
    private Handler mRecordHandler = new RecordHandler(this);

    private IRecordCompleteListener mRecordCompleteListener;

    private IRecordStartListener mRecordStartListener;

    private Window mWindow;

    /**
     * This listener and the dismiss listener below are only applied in onCreateDialog, so their
     * setters must be called before the dialog is created.
     */
    private DialogInterface.OnKeyListener onKeyListener;

    private DialogInterface.OnDismissListener onDismissListener;

    public void setRecordStartListener(IRecordStartListener recordStartListener) {
        mRecordStartListener = recordStartListener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Use instead of the constructor: the listener travels in the arguments bundle, which onCreate
     * reads back.
     */
    public static RecordAudioBottomDialogFragment newInstance(IRecordCompleteListener listener) {
        RecordAudioBottomDialogFragment dialogFragment = new RecordAudioBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD_COMPLETE_LISTENER, listener);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mRecordCompleteListener = (IRecordCompleteListener) bundle.getSerializable(EXTRA_RECORD_COMPLETE_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.phcmn_audio_record_bottom_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(onKeyListener);
        dialog.setOnDismissListener(onDismissListener);
        // The window is pinned to the bottom at full width and kept in mWindow, because initUI and
        // findWindowView look up every view through it.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_style);

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mWindow = window;
        initUI();
        return dialog;
    }

    @Override
    public void onDestroy() {
        // A recording still running at destruction is stopped without this fragment as listener
        // and its partial file is deleted; the manager is then released in either case.
        if (mRecorderManager != null && mRecorderManager.isRecording()) {
            mRecorderManager.stopRecord(null);
            FileUtil.delete(new File(mAudioFilePath));
        }
        if (mRecorderManager != null) {
            mRecorderManager.destroy();
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Generic lookup through the dialog window; it only works after onCreateDialog has set
     * mWindow.
     */
    private <T extends View> T findWindowView(int id) {
        return mWindow.findViewById(id);
    }

    private void initUI() {
        mTvRecordHint = findWindowView(R.id.tv_record_hint);
        mTvRecordHint.setText(getRecordHintSpan());

        mIvMediaButton = findWindowView(R.id.iv_media_button);
        mContainerReadingVolumeAndLengthView = findWindowView(R.id.container_reading_volume_and_length);
        mIvVoiceLeft = findWindowView(R.id.iv_voice_left);
        mTvVoiceLengthMain = findWindowView(R.id.tv_voice_length_main);
        mIvVoiceRight = findWindowView(R.id.iv_voice_right);

        mIvMediaButton.setOnClickListener(this);

        // Created here, so startRecord, stopRecord and msgFinish depend on onCreateDialog having
        // run first.
        mRecorderManager = new RecorderManager();  //录音管理类
    }

    private SpannableString getRecordHintSpan() {
        // Whole minutes from milliseconds: the default 120000 ms gives 120000 / 60 / 1000 = 2, and
        // that number is then coloured at its first occurrence in the formatted hint. A maximum
        // under one minute yields 0.
        long maxMinutes = mMaxRecordLength / 60 / 1000;
        String hintString = getString(R.string.record_audio_max_length_text, String.valueOf(maxMinutes));

        //定义特定部分的样式
        String specialString = String.valueOf(maxMinutes);
        int specialStartIndex = hintString.indexOf(specialString);
        int specialEndIndex = specialStartIndex + specialString.length();

        //将specialString单独设置文本颜色
        SpannableString s = new SpannableString(hintString);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e61")),
                specialStartIndex, specialEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_media_button) {
            // Every press goes through the permission check first; clickMediaButton runs only once
            // RECORD_AUDIO is held.
            getAudioPermission();
        }
    }

    private void clickMediaButton() {
        // Start branch: keeps the screen on, switches the UI to recording, sets mOpType at once so
        // the next press posts a stop, then posts MSG_START_RECORD.
        if (mOpType == OP_TYPE.RECORD_START) {
            if (mWindow != null) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            setMediaButtonState(OP_TYPE.RECORD_STOP);

            mOpType = OP_TYPE.RECORD_STOP;
            mRecordHandler.sendEmptyMessage(MSG_START_RECORD);

        } else if (mOpType == OP_TYPE.RECORD_STOP) {
            if (mWindow != null) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // The stop branch leaves mOpType at RECORD_STOP. The finish path then either dismisses
            // the dialog or, when it discards the file, resets the button.
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
        }
    }

    /**
     * 更新UI
     */
    private void setMediaButtonState(OP_TYPE recordState) {
        // RECORD_START shows the idle icon and the hint. RECORD_STOP shows the stop icon and the
        // volume-and-time row, and keeps the hint's space by making it INVISIBLE.
        if (recordState == OP_TYPE.RECORD_START) {
            // 没有开始录音
            mIvMediaButton.setImageResource(R.drawable.icon_start_reading);
            mTvRecordHint.setVisibility(View.VISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.GONE);
        } else if (recordState == OP_TYPE.RECORD_STOP) {
            // 开始录音
            mIvMediaButton.setImageResource(R.drawable.icon_stop_reading);
            mTvRecordHint.setVisibility(View.INVISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param maxRecordLength 最大录音时长(毫秒)
     */
    public void setmMaxRecordLength(long maxRecordLength) {
        // volumeUI reads the new value on every update, but the hint text is built only once in
        // initUI.
        mMaxRecordLength = maxRecordLength;
    }

    /**
     * @param value 0~32767(16位pcm音频)
     */
    private void volumeUI(int value) {
        // 录制时长
        long length = System.currentTimeMillis() - mBeginTime;
        // Elapsed time is measured from msgStartOK. At or past the limit, the message posts a stop
        // instead of refreshing the meter and the time.
        if (length >= mMaxRecordLength) {
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
            return;
        }
        double volume = value / MAX_VOL;
        if (volume > 1) {
            volume = 1;
        }

        // Levels are fractions of MAX_VOL. A peak of 7000 gives 0.35, which is above 0.30 but not
        // 0.45, so the level-3 images show. A peak of 1000 gives exactly 0.05, which is not above
        // 0.05, so voice_none shows.
        if (volume > 0.45) {
            mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left4);
            mIvVoiceRight.setBackgroundResource(R.drawable.voice_right4);

        } else if (volume > 0.30) {
            mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left3);
            mIvVoiceRight.setBackgroundResource(R.drawable.voice_right3);

        } else if (volume > 0.15) {
            mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left2);
            mIvVoiceRight.setBackgroundResource(R.drawable.voice_right2);

        } else if (volume > 0.05) {
            mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left1);
            mIvVoiceRight.setBackgroundResource(R.drawable.voice_right1);

        } else {
            mIvVoiceLeft.setBackgroundResource(R.drawable.voice_none);
            mIvVoiceRight.setBackgroundResource(R.drawable.voice_none);
        }

        // 显示录制时长
        String timeContent = getAudioLengthFormat(length);
        mTvVoiceLengthMain.setText(timeContent);
    }

    private String getAudioLengthFormat(long length) {
        // length / 1000 is integer division, so the value truncates. For example, 65400 ms gives
        // 65 s, then min 1 and sec 5, returned as "1:05". Minutes are not capped at 59.
        int second = Math.round(length / 1000);
        int min = Math.round(second / 60);
        int sec = second - min * 60;

        if (sec < 10) {
            return String.valueOf(min) + ":0" + String.valueOf(sec);
        }

        return String.valueOf(min) + ":" + String.valueOf(sec);
    }

    /**
     * Handles a recorder failure: stops the manager so capture does not go on, asks the user to
     * check the record permission, and closes the dialog.
     */
    private void msgError(int errorCode) {
        MyLogUtil.d(TAG, "msgError errorCode-->" + errorCode);
        //防止录音进程在后台继续
        stopRecord();
        ToastHelper.showToast(getContext(), "录音失败\n请检查录音权限是否开启");
        dismissAllowingStateLoss();
    }

    /**
     * Starts the clock for the recording. volumeUI and msgFinish measure elapsed time from here,
     * and until this runs mBeginTime stays 0.
     */
    private void msgStartOK(RecordParams params) {
        mBeginTime = System.currentTimeMillis();
    }

    public void msgFinish() {

        // onStart never created a file, so there is nothing to keep or delete.
        if (TextUtils.isEmpty(mAudioFilePath)) {
            return;
        }

        // Wall time since msgStartOK. A value of 500 ms, for instance, is under MIN_RECORD_LENGTH
        // and sends the recording down the discard branch below.
        long recordLength = System.currentTimeMillis() - mBeginTime;
        MyLogUtil.d(TAG, "录制时间-->" + recordLength + "ms");

        // mBeginTime<=0表示没有启动录制就停止录制，则不进行下一步操作
        if ((mRecorderManager != null && mRecorderManager.isRecording())// 可能是"停止录制"按钮多次点击，引起多次触发该方法
                || recordLength < MIN_RECORD_LENGTH // 可能是录音时长太短等原因引起上次录音未完全停止
                || mBeginTime <= 0) {
            // Discard branch, taken when the manager still reports recording, the take is under
            // one second, or it never started. The file is deleted and the button reset; if the
            // file is already gone, the method returns and the UI is left as it is.
            File absoluteFile = new File(mAudioFilePath);
            if (!absoluteFile.exists()) {
                return;
            }
            FileUtil.delete(absoluteFile);
            mOpType = OP_TYPE.RECORD_START;
            setMediaButtonState(OP_TYPE.RECORD_START);
            // Only a take that started but was too short re-enables outside-touch cancel and shows
            // the too-short toast. Repeated or never-started finishes stay silent.
            if (recordLength < MIN_RECORD_LENGTH && mBeginTime > 0) {
                //只有录音时长小于最小时长才可取消监听
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(true);
                }
                ToastHelper.showToast(getContext(), "录音时间太短");

            }
            return;
        }

        // Reads the real duration from the file on an IO thread and falls back to the wall-clock
        // length when that returns zero or less. The result is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                long duration = AudioUtils.getAudioDuration(mAudioFilePath);
                MyLogUtil.d(TAG, "音频文件时长-->" + duration + "ms");
                if (duration <= 0) {
                    duration = recordLength;
                }
                e.onNext(duration);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The dialog is dismissed before the listener runs, with state loss
                        // allowed so the call also works after the host's state has been saved.
                        dismissAllowingStateLoss();
                        if (mRecordCompleteListener != null) {
                            mRecordCompleteListener.onRecordComplete(aLong, mAudioFilePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a path in the app's external files subdirectory audio_record from a random UUID, a
     * yyyyMMdd_HHmmss timestamp and the .mp3 suffix. The UUID keeps two recordings made in the
     * same second distinct.
     */
    private String getAudioFilePath() {

        File audioFileDir = FileUtil.getExternalFilesDir(getContext(), RECORD_AUDIO_DIR_NAME);

        // 设置输出的文件路径和文件名
        String filePath = new File(audioFileDir, UUID.randomUUID() + "_" +
                StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + AUDIO_FILE_SUFFIX).getAbsolutePath();
        return filePath;
    }

    private void startRecord() {
        // Ignores repeated start messages while the manager is already recording. The start
        // listener fires right after the start request, before onStart reports back.
        if (mRecorderManager.isRecording()) {
            return;
        }

        RecordParams params = new RecordParams();
        mRecorderManager.startRecord(this, params, RecordSettingAdapter.getInstance());
        if (mRecordStartListener != null) {
            mRecordStartListener.onRecordStart();
        }
    }

    private void stopRecord() {
        mRecorderManager.stopRecord(this);
    }

    /**
     * Peak of the buffer read as 16-bit little-endian PCM, with byte i as the low byte and i+1 as
     * the high byte. For example, 0x10 then 0x27 gives 0x2710 = 10000. Only positive samples raise
     * max above its starting 0, and the length - 1 bound skips a trailing odd byte.
     */
    private int getDataVolume(byte[] data) {
        short max = 0;
        short val = 0;
        for (int i = 0; i < data.length - 1; i += 2) {
            // 16bit sample size
            val = (short) ((data[i + 1] << 8) + (data[i] & 0xff));
            if (max < val) {
                max = val;
            }
        }
        return max;
    }


    /**
     * 录音开始时
     * **/
    @Override
    public boolean onStart(RecordParams params) {
        // Closes any writer left from before, creates a fresh empty file at a new path, and opens
        // an AAC writer on it at the recorder's sample rate. It then stores the path in params and
        // posts MSG_START_OK; any exception is logged and false returned.
        try {
            if (mAacFile != null) {
                mAacFile.close();
            }
            mAacFile = new AacFileWriter();

            mAudioFilePath = getAudioFilePath();
            File file = new File(mAudioFilePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            mAacFile.open(mAudioFilePath);
            mAacFile.init(params.getSampleRate());
            params.setFileId(mAudioFilePath);
            Message msg = mRecordHandler.obtainMessage(MSG_START_OK);
            msg.obj = params;
            mRecordHandler.sendMessage(msg);
            return true;
        } catch (Exception e) {
            MyLogUtil.e(TAG, "onStart Exception", e);
        }
        return false;
    }

    @Override
    public void onError(RecordParams params, int exception) {
        // Releases the writer, then posts MSG_START_ERROR carrying the code, so msgError stops
        // recording and closes the dialog from the handler.
        if (mAacFile != null) {
            try {
                mAacFile.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onError Exception", e);
            }
            mAacFile = null;
        }
        Message msg = mRecordHandler.obtainMessage(MSG_START_ERROR);
        msg.arg1 = exception;
        mRecordHandler.sendMessage(msg);
    }

    /**
     * 音量输出
     */
    @Override
    public int onRecordData(byte[] data) {
        // Each PCM buffer is encoded into the file while a writer is open, and its peak is posted
        // as a volume message for volumeUI.
        if (mAacFile != null) {
            mAacFile.appendPcmData(data, data.length);
        }
        Message msg = mRecordHandler.obtainMessage(MSG_VOLUME);
        msg.arg1 = getDataVolume(data);
        mRecordHandler.sendMessage(msg);

        return data.length;
    }

    @Override
    public void onRecordInterrupt() {

    }

    /**
     * 录音结束时
     */
    @Override
    public void onFinished(RecordParams params) {
        // The writer is closed before MSG_FINISH is posted, so the file is complete by the time
        // msgFinish reads its duration.
        if (mAacFile != null) {
            try {
                mAacFile.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onFinished Exception", e);
            }
            mAacFile = null;
        }
        mRecordHandler.sendEmptyMessage(MSG_FINISH);
    }

    enum OP_TYPE {
        RECORD_START, RECORD_STOP
    }

    /**
     * Static, so it reaches the fragment only through the base class's weak reference; messages
     * that arrive after the fragment has been collected are dropped.
     */
    private static class RecordHandler extends BaseFragmentWeakHandler {

        public RecordHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void dealWithMessage(Message msg) {
            RecordAudioBottomDialogFragment recordAudioBottomDialogFragment = (RecordAudioBottomDialogFragment) weak.get();
            if (recordAudioBottomDialogFragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START_RECORD:
                    recordAudioBottomDialogFragment.startRecord();
                    break;
                case MSG_STOP_RECORD:
                    recordAudioBottomDialogFragment.stopRecord();
                    break;
                case MSG_VOLUME:
                    recordAudioBottomDialogFragment.volumeUI(msg.arg1);
                    break;
                case MSG_START_OK:
                    recordAudioBottomDialogFragment.msgStartOK((RecordParams) msg.obj);
                    break;
                case MSG_START_ERROR:
                    recordAudioBottomDialogFragment.msgError(msg.arg1);
                    break;
                case MSG_FINISH:
                    recordAudioBottomDialogFragment.msgFinish();
                    break;
                default:
                    break;
            }
        }
    }

    // ------------权限管理逻辑------------//
    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    public void getAudioPermission() {
        // On releases before API 23, a record-state result of -2 goes straight to the settings
        // prompt instead of a runtime request.
        if (Build.VERSION.SDK_INT < 23 && AudioPermissionUtil.getRecordState() == -2) {
            toSetPermission();
            return;
        }
        if (AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            clickMediaButton();
            return;
        }
        // Runtime request. Granting continues into clickMediaButton; a denial marked as always
        // denied shows the settings prompt, and any other denial shows a toast and closes the
        // dialog.
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        clickMediaButton();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                            // 获取失败，引导设置权限
                            toSetPermission();
                        } else {
                            getPermissionFailExit();
                        }
                    }
                })
                .start();
    }

    /**
     * Shared exit for a refused permission: shows a toast, then dismisses with state loss allowed.
     */
    private void getPermissionFailExit() {
        Toast.makeText(getContext(), R.string.permission_audio_tip, Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();
    }

    private void toSetPermission() {
        // Cancel exits the same way as a denial. Confirm opens the app's permission settings
        // through AndPermission with request code 150 and leaves this dialog open.
        new CommonAlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.dialog_hint_text))
                .setMessage(getResources().getString(R.string.permission_audio))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPermissionFailExit();
                    }
                })
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AndPermission.with(getContext())
                                .runtime()
                                .setting()
                                .start(REQ_CODE_PERMISSION_RECORD_AUDIO);
                    }
                })
                .build()
                .show();
    }

}

/*
 * Provides a voice-input screen for writing a composition: speech is transcribed into a content
 * box whose text can be kept in a disk cache keyed by the work id or passed on to an upload
 * screen. The static start entry reads that cache to choose between this screen and the
 * picture-input screen, and initView reads it again to restore the title and text. The first
 * microphone tap initialises the AI configuration, creates the SpeechTransfer engine, checks audio
 * and storage permissions and starts transfer with the listener built in initView. Each
 * recognition result is spliced into the text at the cursor, replacing the previous provisional
 * result held in lastTransferStr, and the content is capped at 800 characters, which also stops
 * transfer.
 */
package com.iflytek.icola.student.modules.ai_paper.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.iflytek.api.Ai;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.transfer.SpeechTransfer;
import com.iflytek.api.transfer.TransferListener;
import com.iflytek.api.transfer.TransferResult;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.common.ActivityUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCompositionJsonModel;
import com.iflytek.icola.student.modules.ai_paper.presenter.AIPaperRecordPresenter;
import com.iflytek.icola.student.modules.ai_paper.view.AIPaperInputHeader;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.recite.entity.ReciteStatus;
import com.iflytek.icola.student.utils.AIUtility;
import com.iflytek.icola.student.view.SpeechVoiceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI技能-作文-语音录入页面
 */
public class AIPaperRecordFragmentActivity extends StudentBaseMvpActivity implements BaseHeader.OnTitleClickListener,
        AIPaperInputHeader.OnTabClickListener, View.OnClickListener, TextWatcher, SpeechVoiceView.OnCallBackListener {

    /**
     * Used only to turn each TransferResult into a (type, text) pair inside the transfer listener.
     */
    private AIPaperRecordPresenter paperRecordPresenter;

    private EditText et_title, et_content;
    private TextView tv_word_count;
    private ImageView iv_input_type_switch;
    private SpeechVoiceView voice_view;

    private View v_mask;
    /**
     * Key for every DiskCacheManager read and write on this screen, taken from the extras in
     * initData.
     */
    private String workId;
    /**
     * Starts as the paper_title extra and is replaced by the cached composition title when one is
     * stored.
     */
    private String title;
    private Dialog mBackDialog;
    private Dialog mPermissionDialog;
    /**
     * Created only in initSpeech after a successful AI init, so until then startTransfer,
     * stopTransfer and realRecord skip the engine calls.
     */
    private SpeechTransfer mIst;
    /**
     * Set by the init callbacks; once true, later microphone taps go straight to realRecord
     * without initialising again.
     */
    private boolean mIsInitSuccess;

    //以下跳转时传递的参数
    private Bundle dataBundle;

    //记录上次语音返回的结果
    private String lastTransferStr = "";
    /**
     * Built in initView before the click listeners are attached, so it exists before any transfer
     * can start.
     */
    private TransferListener transferListener;

    /**
     * A cached record type of 0 sends the user to picture input; any other type, or no cache at
     * all, opens this screen with the keys title, paper_title, workId, resourceId and gradeStand
     * that initData, saveCacheData and clickNext read back.
     */
    public static void start(Context context, String title, int gradeStand, String workId, String resourceId) {
        //判断用哪一种录入方式进入录入页面
        AIPaperCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, workId);
        if (cacheData != null) {
            if (cacheData.getCompositionRecognizeType() == 0) {
                AIPaperPicInputActivity.startActivity(context, title, workId, "" + gradeStand, resourceId);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("title", "语音录入作文");
                bundle.putString("paper_title", title);
                bundle.putString("workId", workId);
                bundle.putString("resourceId", resourceId);
                bundle.putInt("gradeStand", gradeStand);
                start(context, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", "语音录入作文");
            bundle.putString("paper_title", title);
            bundle.putString("workId", workId);
            bundle.putString("resourceId", resourceId);
            bundle.putInt("gradeStand", gradeStand);
            start(context, bundle);
        }
    }

    private static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AIPaperRecordFragmentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_ai_paper_record_fragment;
    }

    @Override
    public void initData() {
        // A missing intent or missing extras shows a toast and finishes; the early return leaves
        // title and workId null.
        Intent intent = getIntent();
        if (intent == null) {
            ToastHelper.showCommonToast(ApplicationUtils.getApplication(), "数据有误!");
            finish();
            return;
        }
        dataBundle = intent.getExtras();
        if (dataBundle == null) {
            ToastHelper.showCommonToast(ApplicationUtils.getApplication(), "数据有误!");
            finish();
            return;
        }
        title = dataBundle.getString("paper_title");
        workId = dataBundle.getString("workId");
    }

    @Override
    public void initView() {
        AIPaperInputHeader header = ($(R.id.header));
        header.setRecordStyle();
        paperRecordPresenter = new AIPaperRecordPresenter();
        iv_input_type_switch = $(R.id.iv_input_type_switch);
        et_title = $(R.id.tv_title);
        et_content = $(R.id.et_content);
        tv_word_count = $(R.id.tv_word_count);
        voice_view = $(R.id.voice_view);
        v_mask = $(R.id.v_mask);
        voice_view.setType(1);
        // The 800-character limit matches the counter suffix and the checks in afterTextChanged
        // and the transfer listener; the title is limited to 30 characters, and both fields drop
        // emoji.
        et_content.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(800)});
        et_title.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(30)});
        et_title.setText(title);
        // Next stays disabled until the content box has text.
        voice_view.setNextEnable(false);
        //尝试从缓存中读取语音录入后的结果
        AIPaperCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, workId);
        if (cacheData != null) {
            String content = cacheData.getCompositionContent();
            if (!TextUtils.isEmpty(content)) {
                et_content.setText(content);
                et_content.setSelection(content.length());
                voice_view.setNextEnable(true);
                // Called by hand because the TextWatcher is registered only further down, so the
                // restored text would otherwise leave the counter and record tip unchanged.
                afterTextChanged(et_content.getText());
            }
            if (!TextUtils.isEmpty(cacheData.getCompositionTitle())) {
                title = cacheData.getCompositionTitle();
                et_title.setText(title);
            }
        }
        initTransferListener();
        iv_input_type_switch.setOnClickListener(this);
        v_mask.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        voice_view.setOnClickItemListener(this);
        header.setOnTitleClickListener(this);
        header.setOnTabClickListener(this);

    }

    /**
     * Engine callbacks may arrive off the main thread, so the update is posted with runOnUiThread;
     * Finish enables Next, Recording disables it, and any other status leaves Next as it is.
     */
    private void updateVoiceViewState(final ReciteStatus status) {
        if (ActivityUtils.isActivityDestroy(this)) {
            return;
        }
        runOnUiThread(() -> {
            voice_view.updateStatus(status);
            if (status == ReciteStatus.Finish) {
                voice_view.setNextEnable(true);
            } else if (status == ReciteStatus.Recording) {
                voice_view.setNextEnable(false);
            }
        });
    }

    /**
     * The permission dialog is built lazily on the first record attempt and reused afterwards.
     */
    private void startRecord() {
        initPermissionDialog();
        // The dialog appears when either permission is missing. If both are granted,
        // transfer starts directly.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The dialog's confirm button requests both permissions, and
            // onRequestPermissionsResult resumes with startTransfer once both are granted.
            mPermissionDialog.show();
        } else {
            startTransfer();
        }
    }

    private void initPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new CommonAlertDialog.Builder(this)
                    .setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), v -> {
                    })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), v -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // This request code must match the one checked in
                            // onRequestPermissionsResult; below API 23 the confirm button requests
                            // nothing.
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6666);
                        }
                    }).build();
        }
    }

    /**
     * Called only from initSuccess; the audio directory is the same "SpeechTransfer" cache
     * directory whose audio onDestroy deletes.
     */
    private void initSpeech() {
        mIst = SpeechTransfer.createTransfer(getContext());
        mIst.setParameter("tts_audio_name", "AUDIO_NAME_SpeechTransfer");
        mIst.setParameter("all_path", FileUtil.getExternalCacheDir(StudentModuleManager.getInstance().getApplication(),
                "SpeechTransfer").getAbsolutePath());
        mIst.setParameter("language", "cn");
        List<String> list = new ArrayList<>();
        list.add("mp3");
        list.add("wav");
        list.add("pcm");
        mIst.setParameter("format", list);
    }

    /**
     * The mask covers the screen while listening; tapping it only shows a "please wait" toast from
     * onClick.
     */
    private void startTransfer() {
        MyLogUtil.e("SpeechTransfer ", "startTransfer");
        if (mIst != null) {
            v_mask.setVisibility(View.VISIBLE);
            mIst.startTransferListener(transferListener);
        }
    }

    /**
     * Resets the voice view to Finish even when the engine is null, then hides the mask and stops
     * listening; it is reached from onDestroy, clickNext, onError, the 800-character limit and the
     * record toggle.
     */
    private void stopTransfer() {
        updateVoiceViewState(ReciteStatus.Finish);
        MyLogUtil.e("SpeechTransfer ", "stopTransfer");
        if (mIst != null) {
            v_mask.setVisibility(View.GONE);
            mIst.stopTransferListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Transfer is stopped before the AI engine is shut down and the recorded audio in the
        // shared cache directory is removed.
        stopTransfer();
        //退出页面 先释放ai引擎资源即首次唤醒时的初始化资源
        Ai.getInstance().shutDownAi();
        Ai.getInstance().deleteAllAudio(FileUtil.getExternalCacheDir(StudentModuleManager.getInstance().getApplication(),
                "SpeechTransfer").getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6666) {
            // At least two results are required, indexed in request order: RECORD_AUDIO first,
            // WRITE_EXTERNAL_STORAGE second; if either is denied nothing starts.
            if (grantResults == null || grantResults.length <= 1) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startTransfer();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only non-empty content asks for confirmation; with an empty box the screen closes
        // without writing the cache.
        if (!TextUtils.isEmpty(et_content.getText().toString())) {
            backDialogShow();
        } else {
            super.onBackPressed();
        }
    }

    private void backDialogShow() {
        if (mBackDialog == null) {
            mBackDialog = new CommonAlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.warm_hint))
                    .setMessage("任务尚未完成，确定离开吗？")
                    .setNegativeText(getString(R.string.cancel_text), v -> {
                    })
                    .setPositiveText(getString(R.string.confirm_text), v -> {
                        // Saving type 1 makes a later start call reopen voice input, where
                        // initView restores this text and title.
                        saveCacheData(1);
                        finish();
                    }).build();
        }
        mBackDialog.show();
    }

    /**
     * 保存录入内容至缓存
     *
     * @param type 录入方式：0 图片录入，1 语音录入
     */
    private void saveCacheData(int type) {
        // An existing entry is reused so fields not set here are kept; content, type, title, grade
        // and resource id are overwritten, the grade and resource id being stored as strings.
        AIPaperCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, workId);
        if (cacheData == null) {
            cacheData = new AIPaperCacheModel();
        }
        cacheData.setCompositionContent(et_content.getText().toString());
        cacheData.setCompositionRecognizeType(type);
        cacheData.setCompositionTitle(et_title.getText().toString());
        cacheData.setGradeStandard(getIntent().getExtras().getInt("gradeStand") + "");
        cacheData.setResourceId(getIntent().getExtras().getString("resourceId") + "");
        DiskCacheManager.getInstance().saveCacheData(cacheData, workId);
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
    }

    @Override
    public void onTakePhotoClick() {
        // Saving type 0 makes a later start call route to picture input; this screen then closes
        // so only one input screen stays open.
        saveCacheData(0);
        AIPaperPicInputActivity.startActivity(this, dataBundle.getString("paper_title"),
                dataBundle.getString("workId"), dataBundle.getInt("gradeStand") + "",
                dataBundle.getString("resourceId"));
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_input_type_switch) {
            clickTypeSwitch();
        } else if (viewId == R.id.v_mask) {
            ToastHelper.showCommonToast(getContext(), "正在语音录入内容，请稍后再试");
        }
    }

    /**
     * 单击切换图文录入
     */
    private void clickTypeSwitch() {
        // Same flow as onTakePhotoClick: cache as picture input, open the picture screen with the
        // original extras, then finish.
        saveCacheData(0);
        AIPaperPicInputActivity.startActivity(this, dataBundle.getString("paper_title"),
                dataBundle.getString("workId"), dataBundle.getInt("gradeStand") + "",
                dataBundle.getString("resourceId"));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Next is enabled only when there is text and the view is not currently recording, and the
        // tip switches between the "continue" and "start" wording.
        if (!TextUtils.isEmpty(s)) {
            if (voice_view.getCurrentStatus() != ReciteStatus.Recording) {
                voice_view.setNextEnable(true);
            }
            voice_view.changeStartRecordTip("点击话筒，继续录入");
        } else {
            voice_view.setNextEnable(false);
            voice_view.changeStartRecordTip("点击话筒，开始录入");
        }

        // The counter reads as the length followed by a grey "/800"; for example 120 characters
        // shows "120/800".
        tv_word_count.setText(String.valueOf(s.length()));
        tv_word_count.append(SpannableStringUtil.addTextColor("/800", ContextCompat.getColor(getContext(), R.color.text_BFBFBF)));

        // Because the length filter caps the box at 800, this fires when the text reaches exactly
        // 800 and halts transfer so no further results are added.
        if (et_content.getText().length() >= 800) {
            stopTransfer();
        }
    }

    @Override
    public void onRecordClick() {

    }

    @Override
    public void clickRecord() {
        // On success the flag is set, the engine created and recording started in one go; on
        // failure the view returns to Finish and a toast is shown, and since the flag stays false
        // the next tap retries initialisation.
        if (!mIsInitSuccess) {
            AIUtility.initAiConfiguration(new AIInitCallback() {
                @Override
                public void initSuccess() {
                    mIsInitSuccess = true;
                    initSpeech();
                    realRecord();
                    MyLogUtil.e("SpeechTransfer ", "initSuccess");
                }

                @Override
                public void initFail(AIException e) {
                    mIsInitSuccess = false;
                    voice_view.cleanLastTime(ReciteStatus.Finish);
                    CyxxNetworkLogUtils.printNetworkInfo();
                    MyLogUtil.e("ai", GsonUtils.toJson(e));
                    //错误码000006表示两次初始化间隔过短，单独提示
                    if (TextUtils.equals(e.getCode(), "000006")) {
                        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_ai_time_too_interval));
                    } else {
                        ToastHelper.showCommonToast(_this(), "初始化引擎失败" + e.getMessage());
                    }
                }
            });
        } else {
            realRecord();
        }
    }

    /**
     * Acts as a toggle: a running engine is stopped, otherwise the permission check runs and
     * transfer starts; nothing happens while mIst is null.
     */
    private void realRecord() {
        if (mIst != null) {
            if (mIst.isRunning()) {
                stopTransfer();
            } else {
                startRecord();
            }
        }
    }


    @Override
    public void clickNext() {
        if (ActivityUtils.isActivityDestroy(this)) {
            return;
        }
        // Transfer is stopped before the text is read; only an empty title blocks moving on, and
        // this screen stays open under the upload screen.
        stopTransfer();
        String title = et_title.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showCommonToast(getContext(), "请输入标题");
            return;
        }
        AIPaperCompositionJsonModel aiPaperCompositionJsonModel = new AIPaperCompositionJsonModel();
        aiPaperCompositionJsonModel.setContent(et_content.getText().toString());
        aiPaperCompositionJsonModel.setTitle(title);
        aiPaperCompositionJsonModel.setResourceId(dataBundle.getString("resourceId"));
        // Recognise type 1 marks the composition as voice input, matching the value saveCacheData
        // stores on back.
        aiPaperCompositionJsonModel.setCompositionRecognizeType(1);
        aiPaperCompositionJsonModel.setGradeStandard(dataBundle.getInt("gradeStand"));
        AIPaperUploadWorkActivity.start(getContext(), dataBundle.getString("workId"), aiPaperCompositionJsonModel, null);
    }

    /**
     * 全局接受到取消任务更新的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateColorfulWorkItemStatusEvent(UpdateHomeworkEvent<ColorfulHomeWork> event) {
        // Only event value 3 closes the screen; null events and other values are ignored.
        if (event != null) {
            if (event.event == 3) {
                _this().finish();
            }
        }
    }

    private void initTransferListener() {
        // Each callback returns early once the activity is destroyed, and UI work is posted to the
        // main thread because callbacks may arrive on another thread.
        transferListener = new TransferListener() {

            @Override
            public void onResult(final TransferResult transferResult, final String s, final boolean isend) {
                if (ActivityUtils.isActivityDestroy(AIPaperRecordFragmentActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 800 characters or more the result is dropped and transfer stops, so
                        // nothing is spliced past the limit.
                        if (et_content.getText().toString().length() >= 800) {
                            stopTransfer();
                            return;
                        }
                        //获取录入框光标，实时更新光标不能影响内容的连续输入
                        int cursorPosition = et_content.getSelectionStart();
                        //录入框原有的内容
                        String headStr = et_content.getText().toString();
                        // A null pair skips this result and leaves lastTransferStr unchanged, so
                        // the next result still replaces the earlier provisional text.
                        Pair<String, String> resultPair = paperRecordPresenter.getWordFromTransferResult(transferResult);
                        if (resultPair == null) {
                            return;
                        }
                        String result = resultPair.second;
                        String type = resultPair.first;
                        // The previous provisional text just before the cursor is cut out and
                        // replaced; for example with text "abcXY", cursor 5, lastTransferStr "XY"
                        // and result "XYZ", startStr is "abc", endStr is "" and the new text is
                        // "abcXYZ". If the cursor sits closer to the start than the length of
                        // lastTransferStr, nothing is cut.
                        String startStr = headStr.substring(0, cursorPosition - lastTransferStr.length() >= 0 ? cursorPosition - lastTransferStr.length() : cursorPosition);
                        String endStr = headStr.substring(cursorPosition);
                        String finalStr = startStr + result + endStr;

                        //type等于0时不保留本次结果，否则下次返回的结果会替换本次结果
                        lastTransferStr = TextUtils.equals("0", type) ? "" : result;
                        // setText runs the length filter, trimming anything beyond 800, and fires
                        // afterTextChanged, which updates the counter and may stop transfer.
                        et_content.setText(finalStr);
                        //重新设置录入框光标，此处手动记录录入内容长度
                        int newCursorPosition = startStr.length() + result.length();
                        newCursorPosition = newCursorPosition > 0 ? newCursorPosition : 0;
                        newCursorPosition = newCursorPosition > finalStr.length() ? finalStr.length() : newCursorPosition;
                        try {
                            //手动限制输入长度
                            newCursorPosition = newCursorPosition > 800 ? 800 : newCursorPosition;
                            et_content.setSelection(newCursorPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyLogUtil.e("SpeechTransfer ", "onResult type " + type + " isend " + isend + " result " + result);
                    }
                });
            }

            @Override
            public void onError(AiError aiError) {
                // On an engine error the view returns to Finish, listening stops and the engine's
                // message is shown as a toast on the main thread.
                MyLogUtil.e("SpeechTransfer ", "onError " + aiError.getCode() + " " + aiError.getMessage());
                CyxxNetworkLogUtils.printNetworkInfo();
                if (ActivityUtils.isActivityDestroy(AIPaperRecordFragmentActivity.this)) {
                    return;
                }
                updateVoiceViewState(ReciteStatus.Finish);
                stopTransfer();
                runOnUiThread(() -> ToastHelper.showCommonToast(getContext(), aiError.getMessage()));
            }

            @Override
            public void onVolumeChanged(final int vloum, byte[] bytes) {
                if (ActivityUtils.isActivityDestroy(AIPaperRecordFragmentActivity.this)) {
                    return;
                }
                // Each volume level is forwarded to the voice view on the main thread to animate
                // the microphone.
                runOnUiThread(() -> voice_view.setVolumeRate(vloum));
            }

            @Override
            public void onBeginOfSpeech() {
                if (ActivityUtils.isActivityDestroy(AIPaperRecordFragmentActivity.this)) {
                    return;
                }
                // Speech start marks the view as Recording, which disables Next until
                // onEndOfSpeech sets Finish and enables it again.
                updateVoiceViewState(ReciteStatus.Recording);

            }

            @Override
            public void onEndOfSpeech(Map<String, String> map) {
                if (ActivityUtils.isActivityDestroy(AIPaperRecordFragmentActivity.this)) {
                    return;
                }
                updateVoiceViewState(ReciteStatus.Finish);
            }
        };
    }
}

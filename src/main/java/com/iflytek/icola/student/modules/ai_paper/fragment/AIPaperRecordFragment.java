/*
 * Lets a student dictate an essay: speech is streamed through a SpeechTransfer engine, the
 * recognized words are spliced into the content field at the cursor, and the title and text are
 * then handed to an upload screen. initView wires the views, restores any draft cached on disk
 * under workId and starts engine configuration. Only after that succeeds does initSpeech create
 * speechTransfer, so record taps before then do nothing. The transfer listener drives the
 * SpeechVoiceView state and a touch-blocking mask, and the content is capped at 800 characters.
 * Drafts are saved when switching to picture input or when leaving with unsent text, and onDestroy
 * shuts the engine down and deletes the recorded audio.
 */
package com.iflytek.icola.student.modules.ai_paper.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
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
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.util.SpannableStringUtil;
import com.iflytek.icola.lib_utils.EmojiFilter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperPicInputActivity;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperUploadWorkActivity;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCompositionJsonModel;
import com.iflytek.icola.student.modules.recite.entity.ReciteStatus;
import com.iflytek.icola.student.utils.AIUtility;
import com.iflytek.icola.student.view.SpeechVoiceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音录入
 */

public class AIPaperRecordFragment extends BaseMvpFragment {

    EditText et_title;

    EditText et_content;

    TextView tv_word_count;

    SpeechVoiceView voice_view;

    /**
     * Made visible while a transfer runs and hidden again by stopTransfer; its click handler only
     * shows a wait toast.
     */
    View v_mask;
    ImageView iv_input_type_switch;

    /**
     * Stays null until engine configuration succeeds and initSpeech runs; every use checks for
     * null first.
     */
    SpeechTransfer speechTransfer;

    /**
     * Starts as the paper_title argument, but a non-empty cached draft title replaces it in
     * initView.
     */
    String title;

    /**
     * Key under which drafts are read from and written to the disk cache.
     */
    String workId;

    /**
     * Text of the last interim recognition result that was inserted just before the cursor, so the
     * next result can overwrite it instead of appending; it is empty after a result of type "0".
     */
    String lastTranferStr = "";

    @Override
    public int layoutId() {
        return R.layout.student_fragment_ai_paper_record;
    }

    @Override
    public void initData() {
        // Both arguments must be present in the bundle; getArguments() is dereferenced without a
        // null check.
        title = getArguments().getString("paper_title");
        workId = getArguments().getString("workId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake while this screen is in front so dictation is not cut off;
        // onPause clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    public static void start(Context from, String title, int gradeStandard, String workId, String resId) {


    }

    /**
     * Posts to the UI thread so the transfer listener callbacks can call it, and skips the update
     * once the activity is gone or finishing. Finish enables the Next button and Recording
     * disables it; any other status leaves the button as it is.
     */
    private void updateVoiceViewState(ReciteStatus status) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voice_view.updateStatus(status);
                if (status == ReciteStatus.Finish) {
                    voice_view.setNextEnable(true);

                } else if (status == ReciteStatus.Recording) {
                    voice_view.setNextEnable(false);

                }
            }
        });
    }

    public void changeInputType() {
        // Saves the draft with recognize type 0 before handing the same arguments to the picture
        // input screen and closing this one.
        saveCacheData(0);
        AIPaperPicInputActivity.startActivity(getActivity(),getArguments().getString("paper_title"),getArguments().getString("workId"),getArguments().getInt("gradeStand")+"",getArguments().getString("resourceId"));
        getActivity().finish();
    }

    @Override
    public void initView() {
        et_title = ((EditText) $(R.id.tv_title));
        et_content = ((EditText) $(R.id.et_content));
        tv_word_count = ((TextView) $(R.id.tv_word_count));
        voice_view = ((SpeechVoiceView) $(R.id.voice_view));
        v_mask = $(R.id.v_mask);
        iv_input_type_switch = ((ImageView) $(R.id.iv_input_type_switch));
        iv_input_type_switch.setOnClickListener(view -> {
            // Same steps as changeInputType: cache the draft with type 0, open picture input, then
            // finish.
            saveCacheData(0);

            AIPaperPicInputActivity.startActivity(getActivity(), getArguments().getString("paper_title"), getArguments().getString("workId"), getArguments().getInt("gradeStand") + "", getArguments().getString("resourceId"));
            getActivity().finish();
        });
        voice_view.setNextEnable(false);
        // Read before the listeners are attached, but applied only at the end of initView, after
        // the text watcher exists, so restoring content also updates the word count and record
        // tip.
        AIPaperCacheModel data = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, workId);

        v_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showCommonToast(getContext(), "正在语音录入内容，请稍后再试");
            }
        });
        voice_view.setType(1);
        // EmojiFilter plus length limits: 800 characters for content, 30 for the title. The 800
        // here must match the checks in afterTextChanged and onResult.
        et_content.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(800)});
        et_title.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(30)});

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Next stays disabled while recording even when text is present; clickNext is only
                // reachable through this button.
                if (!TextUtils.isEmpty(s)) {
                    if (voice_view.getCurrentStatus() != ReciteStatus.Recording) {
                        voice_view.setNextEnable(true);

                    }

                    voice_view.changeStartRecordTip("点击话筒，继续录入");
                } else {
                    voice_view.setNextEnable(false);

                    voice_view.changeStartRecordTip("点击话筒，开始录入");
                }

                // Shows the count as, for example, "12" followed by a grey "/800".
                tv_word_count.setText(s.length() + "");
                tv_word_count.append((SpannableStringUtil.addTextColor("/800", ContextCompat.getColor(getContext(), R.color.text_BFBFBF))));

                // Reaching the cap ends dictation, so no further results are spliced in.
                if (et_content.getText().length() >= 800) {
                    stopTransfer();
                }


            }
        });
        et_title.setText(title);
        voice_view.setOnClickItemListener(new SpeechVoiceView.OnCallBackListener() {
            @Override
            public void clickRecord() {
                // A tap before the engine is ready is ignored; otherwise the same button toggles
                // between stopping and starting.
                if (speechTransfer != null) {
                    if (speechTransfer.isRunning()) {
                        stopTransfer();
                    } else {
                        startRecord();
                    }
                }
            }

            @Override
            public void clickNext() {
                // Dictation is stopped before the title check, so a missing title still ends
                // recording.
                stopTransfer();

                String title = et_title.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastHelper.showCommonToast(getContext(), "请输入标题");

                    return;
                }
                if (getActivity() != null) {
                    AIPaperCompositionJsonModel aiPaperCompositionJsonModel = new AIPaperCompositionJsonModel();
                    aiPaperCompositionJsonModel.setContent(et_content.getText().toString());
                    aiPaperCompositionJsonModel.setTitle(title);
                    aiPaperCompositionJsonModel.setResourceId(getArguments().getString("resourceId"));
                    // Recognize type 1 marks the content as coming from voice input; the same
                    // value is used when the draft is cached on leaving.
                    aiPaperCompositionJsonModel.setCompositionRecognizeType(1);
                    aiPaperCompositionJsonModel.setGradeStandard(getArguments().getInt("gradeStand"));
                    AIPaperUploadWorkActivity.start(getContext(), getArguments().getString("workId"),aiPaperCompositionJsonModel,null);
                    getActivity().finish();

                }
            }
        });
        // Engine setup is asynchronous; on failure speechTransfer stays null and the user only
        // sees a toast with the error message.
        AIUtility.initAiConfiguration(new AIInitCallback() {
            @Override
            public void initSuccess() {
                initSpeech();
                Log.e("SpeechTransfer ", "initSuccess");
            }

            @Override
            public void initFail(AIException error) {
                MyLogUtil.e("ai", GsonUtils.toJson(error));
                ToastHelper.showCommonToast(getActivity(), "初始化引擎失败" + error.getMessage());
            }
        });
        if(data!=null){
            String compositionContent = data.getCompositionContent();
            if(!TextUtils.isEmpty(compositionContent)){
                et_content.setText(compositionContent);
                // Puts the cursor at the end so later dictation is inserted after the restored
                // text.
                et_content.setSelection(compositionContent.length());
                voice_view.setNextEnable(true);
            }
            if(!TextUtils.isEmpty(data.getCompositionTitle())){
                title = data.getCompositionTitle();
                et_title.setText(title);
            }
        }
        // Pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }


    private void startRecord() {
        // Both microphone and storage access are needed; if either is missing, a dialog explains
        // why before the system prompt is requested.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity()).setTitle(getResources().getString(com.iflytek.icola.common.R.string.dialog_hint_text))
                    .setMessage(getResources().getString(com.iflytek.icola.common.R.string.permission_record))
                    .setNegativeText(getResources().getString(com.iflytek.icola.common.R.string.dialog_cancel_text), view -> {
                    })
                    .setPositiveText(getResources().getString(com.iflytek.icola.common.R.string.dialog_confirm_text), view -> {
                        // Request code 6666 is matched in onRequestPermissionsResult, which starts
                        // the transfer only when both permissions are granted.
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6666);
                    });
            CommonAlertDialog commonAlertDialog = builder.build();
            commonAlertDialog.show();

        } else {
            startTransfer();
        }
    }

    private void initSpeech() {
        speechTransfer = SpeechTransfer.createTransfer(getContext());

        speechTransfer.setParameter("tts_audio_name", "AUDIO_NAME_SpeechTransfer");//音频文件名
        // The same cache folder is passed to deleteAllAudio in onDestroy, so recordings do not
        // outlive the screen.
        speechTransfer.setParameter("all_path", FileUtil.getExternalCacheDir(StudentModuleManager.getInstance().getApplication(), "SpeechTransfer").getAbsolutePath());                //音频保存路径
        speechTransfer.setParameter("language", "cn");        //识别语种
        List<String> type = new ArrayList<String>();
        type.add("mp3");
        type.add("wav");
        type.add("pcm");

        // The format parameter takes a list, so the engine is given every listed audio format at
        // once.
        speechTransfer.setParameter("format", type);                    //音频保存格式
        StudentModuleManager.getInstance().getApplication();


    }


    private void startTransfer() {
        Log.e("SpeechTransfer ", "startTransfer");

        if (speechTransfer != null) {
            // The mask covers the inputs during dictation so the cursor and text are not changed
            // while results are being spliced at the selection.
            v_mask.setVisibility(View.VISIBLE);
            speechTransfer.startTransferListener(transferListener);
        }
    }

    private void stopTransfer() {
        // The Finish status is posted even when speechTransfer is null, so the voice view always
        // leaves the recording state.
        updateVoiceViewState(ReciteStatus.Finish);

        Log.e("SpeechTransfer ", "stopTransfer");

        if (speechTransfer != null) {
            v_mask.setVisibility(View.GONE);
            speechTransfer.stopTransferListener();
        }
    }

    TransferListener transferListener = new TransferListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            // Volume updates come in often; each one is posted to the UI thread to drive the voice
            // view level.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> voice_view.setVolumeRate(volume));
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e("SpeechTransfer ", "onBeginOfSpeech ");
            updateVoiceViewState(ReciteStatus.Recording);

        }

        @Override
        public void onEndOfSpeech(Map<String, String> result) {
            Log.e("SpeechTransfer ", "onEndOfSpeech " + result);
            updateVoiceViewState(ReciteStatus.Finish);

        }

        @Override
        public void onResult(final TransferResult transferResult, final String s, final boolean isLast) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once the field is full, the result is dropped and dictation ends instead of
                    // inserting more text.
                    if (et_content.getText().toString().length() >= 800) {
                        stopTransfer();
                        return;

                    }
                    // Results are inserted at the current cursor, not at the end of the text, so
                    // dictation follows wherever the cursor was left.
                    int selectionStart = et_content.getSelectionStart();


                    String oldStr = et_content.getText().toString();

                    Pair<String, String> result = getWordFromTransferResult(transferResult);
                    if (result == null) {
                        return;
                    }

                    String s = result.second;

                    String type = result.first;


                    String addStr = s;


                    // Cuts off the previous interim text just before the cursor. Example: the
                    // field holds "abcde", the cursor is at 5 and lastTranferStr is "de"; a new
                    // result "def" gives subString "abc" and newStr "abcdef". If the cursor is
                    // closer to the start than the length of lastTranferStr, nothing is removed.
                    String subString = oldStr.substring(0, selectionStart - lastTranferStr.length() >= 0 ? (selectionStart - lastTranferStr.length()) : selectionStart);
                    String newStr = subString
                            + addStr
                            + oldStr.substring(selectionStart);
                    // A type "0" result is kept as final text and the next result is inserted
                    // after it; any other type is stored so the next result replaces it.
                    lastTranferStr = TextUtils.equals("0", type) ? "" : addStr;

                    // setText runs the 800-character filter and the text watcher, which may stop
                    // the transfer and update the count.
                    et_content.setText(newStr);

                    // The new cursor sits just after the inserted text, 6 in the example above,
                    // clamped to the string bounds.
                    int i = subString.length() + addStr.length();
                    if (i <= 0) {
                        i = 0;
                    }
                    if (i > newStr.length()) {
                        i = newStr.length();
                    }
                    try {
                        // The length filter can leave the field shorter than newStr, so the cursor
                        // is also capped at the 800-character limit; the try block catches any
                        // remaining out-of-range selection.
                        if (i > 800) {
                            i = 800;
                        }

                        et_content.setSelection(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("SpeechTransfer ", "onResult type " + type + " isend " + isLast + " result " + s);

                }
            });


        }

        @Override
        public void onError(AiError aiError) {
            Log.e("SpeechTransfer ", "onError " + aiError.getCode() + " " + aiError.getMessage());
            // Marks the view finished and then also stops the engine, which hides the mask, before
            // showing the error text on the UI thread.
            updateVoiceViewState(ReciteStatus.Finish);

            stopTransfer();
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> ToastHelper.showCommonToast(getContext(), aiError.getMessage()));
        }
    };

    /**
     * Returns a pair of (cn.st.type, text), where the text joins every cn.st.rt[].ws[].cw[].w in
     * order; for example, two ws entries with w "ni" and "hao" yield "nihao". Returns null for an
     * empty result or when the JSON does not have this shape.
     */
    private Pair<String, String> getWordFromTransferResult(TransferResult transferResult) {
        if (transferResult == null || TextUtils.isEmpty(transferResult.getContent())) {
            return null;
        }
        Pair<String, String> result = null;
        try {
            JSONObject jsonObject = new JSONObject(transferResult.getContent());
            JSONObject json1best = jsonObject.getJSONObject("cn");
            JSONObject json2best = json1best.getJSONObject("st");
            JSONArray json3best = json2best.getJSONArray("rt");
            String content = "";
            String type = json2best.getString("type");

            for (int i = 0; i < json3best.length(); i++) {
                JSONObject json4best = (JSONObject) json3best.get(i);
                // ws and cw entries that are absent or null are skipped, so a segment without
                // words adds nothing to the text.
                if (json4best.has("ws") && (!json4best.isNull("ws"))) {
                    JSONArray json5best = json4best.getJSONArray("ws");
                    for (int i1 = 0; i1 < json5best.length(); i1++) {
                        JSONObject json6best = (JSONObject) json5best.get(i1);
                        if (json6best.has("cw") && (!json6best.isNull("cw"))) {
                            JSONArray json6ptBody = json6best.getJSONArray("cw");
                            for (int i2 = 0; i2 < json6ptBody.length(); i2++) {
                                JSONObject json7best = (JSONObject) json6ptBody.get(i2);
                                String word = json7best.getString("w");
                                content += word;
                            }
                        }
                    }
                }
            }
            result = new Pair<>(type, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running transfer before the engine is shut down and its audio files are
        // removed.
        stopTransfer();
        Ai.getInstance().shutDownAi();
        Ai.getInstance().deleteAllAudio(FileUtil.getExternalCacheDir(StudentModuleManager.getInstance().getApplication(), "SpeechTransfer").getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6666) {
            // Checks indices 0 and 1 in the order the permissions were requested; a denial or a
            // cancelled prompt with empty results starts nothing.
            if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startTransfer();
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // With no content there is nothing to lose, so returning false leaves the back press to
        // the default handling.
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            return false;
        }
        completeBackDlg();

        return true;
    }
    private void completeBackDlg() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getContext())
                .setTitle(getString(R.string.warm_hint))
                .setMessage("任务尚未完成，确定离开吗？")
                .setNegativeText(getString(R.string.cancel_text), view -> {
                })
                .setPositiveText(getString(R.string.confirm_text), view -> {
                    // The draft is saved with recognize type 1 before the activity closes, so it
                    // is restored next time under the same workId.
                    saveCacheData(1);

                    getActivity().finish();
                });

        CommonAlertDialog commonAlertDialog = builder.build();
        commonAlertDialog.show();
    }

    /**
     * Updates an existing cached draft for workId or creates a new one, overwriting its content,
     * title, recognize type, grade standard and resource id. A missing resourceId argument is
     * stored as the text "null" because of the string concatenation.
     */
    private void saveCacheData(int recognizeTypeVoice) {
        AIPaperCacheModel cacheData = DiskCacheManager.getInstance().getCacheData(AIPaperCacheModel.class, workId);
        if(cacheData==null){
            cacheData = new AIPaperCacheModel();
        }
        cacheData.setCompositionContent(et_content.getText().toString());
        cacheData.setCompositionRecognizeType(recognizeTypeVoice);
        cacheData.setCompositionTitle(et_title.getText().toString());
        cacheData.setGradeStandard(getArguments().getInt("gradeStand") + "");
        cacheData.setResourceId(getArguments().getString("resourceId") + "");
        DiskCacheManager.getInstance().saveCacheData(cacheData,workId);
    }
}

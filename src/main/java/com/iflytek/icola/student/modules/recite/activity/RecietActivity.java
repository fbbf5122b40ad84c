/*
 * Drives a recitation screen: it requests any missing runtime permissions, builds a SpeechRecite
 * engine set for Chinese with mp3, wav and pcm output, and wires three buttons to it. Start passes
 * the typed text and a listener to the engine. The listener posts every view change through
 * runOnUiThread: it writes each result as JSON into tv_mark, feeds volume levels into the wave
 * view and shows a toast on begin, end and error. End and onDestroy both stop the engine. mRecite
 * exists only after initView has run, so clicks and destruction depend on that order.
 */
package com.iflytek.icola.student.modules.recite.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteListener;
import com.iflytek.api.recite.ReciteResult;
import com.iflytek.api.recite.SpeechRecite;
import com.iflytek.config.AIConfig;
import com.iflytek.icola.student.R;
import com.iflytek.logging.Logcat;
import com.iflytek.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecietActivity extends BaseActivity implements View.OnClickListener {


    private EditText inputText;
    private TextView tv_mark;
    private View tv_start,tv_end,tv_clean;
    private WaveView wave_view;

    /*
     * 权限组，申请所有需要的敏感权限
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 存储
            Manifest.permission.RECORD_AUDIO, // 录音
            Manifest.permission.READ_EXTERNAL_STORAGE, // 读存储
            Manifest.permission.READ_PHONE_STATE, // 读取手机状态
            Manifest.permission.INTERNET, //联网权限
            Manifest.permission.ACCESS_NETWORK_STATE, //获取网络状态
    };

    private static final int PERMISSION_REQUEST = 1;

    List<String> mPermissionList = new ArrayList<>();

    /**
     * Rebuilds mPermissionList from scratch on each call so entries from an earlier check do not
     * linger. It then asks only for the denied permissions, in one request with code
     * PERMISSION_REQUEST. If all six are already granted, no request is made.
     */
    private void checkPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {//获取权限状态
                mPermissionList.add(permissions[i]);//申请未获取到的权限
            }
        }
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initView() {
        // The permission request is asynchronous, so the views and the engine below are set up at
        // once, without waiting for the user's answer.
        checkPermission();
        inputText = findViewById(R.id.inputText);
        tv_mark = findViewById(R.id.tv_mark);
        wave_view = findViewById(R.id.wave_view);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_clean = findViewById(R.id.tv_clean);
        mRecite = SpeechRecite.createRecite(this);

        // These parameters must be set before any startRecite call. Note that format takes a List
        // of strings, not a single value.
        mRecite.setParameter("language", "cn");
        mRecite.setParameter("tts_audio_name",getClass().getName());
        List<String> fmtList = new ArrayList<>();
        fmtList.add("mp3");
        fmtList.add("wav");
        fmtList.add("pcm");
        // 设置需要返回的音频格式
        mRecite.setParameter("format", fmtList);

        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reciet;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clean) {
            tv_mark.setText("");
        } else if (id == R.id.tv_start) {

            // Each tap starts a recitation of the current text with a fresh listener instance.
            mRecite.startRecite(BaseUtils.getText(inputText), new ReciteListener() {
                @Override
                public void onResult(ReciteResult results, boolean isLast) {
                    // isLast is not checked, so each result, partial or final, overwrites tv_mark
                    // with its JSON form.
                    runOnUiThread(() -> tv_mark.setText(BaseUtils.getJson(results)));
                }

                @Override
                public void onError(AiError err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("错误");
                        }
                    });
                    runOnUiThread(() -> showToast(err.getMessage()));
                }

                @Override
                public void onBeginOfSpeech() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("开始");
                        }
                    });
                }

                @Override
                public void onEndOfSpeech(Map<String, String> map) {
                    Logcat.i(AIConfig.TAG, "stop recite");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("结束");
                        }
                    });
                }

                @Override
                public void onVolumeChanged(int i, byte[] data) {
                    // The volume level is narrowed to short for the wave view, and the audio bytes
                    // in data are not used. An int outside the short range would wrap, for example
                    // 40000 becomes -25536.
                    runOnUiThread(()->wave_view.addData((short) i));
                }
            });

        } else if (id == R.id.tv_end) {
            mRecite.stopRecite();
        }
    }



    private SpeechRecite mRecite;


    @Override
    protected void onDestroy() {
        // Stops the engine before the superclass teardown. mRecite is non-null here only if
        // initView ran.
        mRecite.stopRecite();
        super.onDestroy();
    }
}

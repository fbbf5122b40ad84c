/*
 * Wraps the speech recite engine for one activity: it initialises the AI SDK once, configures and
 * starts a recite session, and forwards engine callbacks to an IReciteListener on the UI thread.
 * Each result is fed to a fresh ReciteResultResolver before the listener sees it. Silence timeouts
 * are counted in mSilenceTimes, which drives hints, auto-stop and a long-silence notice.
 * startRecite needs the listener before any callback can be forwarded, and destroy forces the SDK
 * to initialise again on the next start.
 */
package com.iflytek.icola.student.modules.recite.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.api.Ai;
import com.iflytek.api.base.bean.Configuration;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteListener;
import com.iflytek.api.recite.ReciteResult;
import com.iflytek.api.recite.SpeechRecite;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_utils.CyxxNetworkLogUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.recite.iview.IReciteListener;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;
import com.iflytek.icola.student.utils.AIUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReciteBookHelper {
    private static final String TAG = "zsh——————>本地背诵类";
    private SpeechRecite speechRecite;

    private boolean mIsInitSuccess = false;
    private boolean mIsEnglishRecite = true;
    private String mAudioFilePath;
    /**
     * Held weakly so the helper does not keep the activity alive; once it is gone, UI callbacks
     * are dropped.
     */
    private WeakReference<Activity> mWeakContext;
    private ReciteResultResolver mReciteResultResolver;
    /**
     * Consecutive silence timeouts since the last result, resume or cancel.
     */
    private int mSilenceTimes;

    public ReciteBookHelper(Activity context) {
        mWeakContext = new WeakReference<>(context);

    }

    private IReciteListener mReciteListener;

    /**
     * If the activity has been collected, the runnable is silently skipped rather than run off the
     * UI thread.
     */
    private void runUi(Runnable runnable) {
        if (mWeakContext != null && mWeakContext.get() != null) {
            mWeakContext.get().runOnUiThread(runnable);
        }
    }


    /**
     * Engine callbacks may arrive off the UI thread, so each one is re-posted through runUi before
     * reaching mReciteListener.
     */
    private ReciteListener mEvaluatorListener = new ReciteListener() {
        @Override
        public void onVolumeChanged(int v, byte[] data) {
            runUi(() -> mReciteListener.onVolumeChanged(v, data));
        }

        @Override
        public void onBeginOfSpeech() {
            runUi(() -> {
                CyxxNetworkLogUtils.printNetworkInfo();
                mReciteListener.onBeginOfSpeech();
            });
        }

        @Override
        public void onResult(ReciteResult reciteResult, boolean isLast) {
            MyLogUtil.i(TAG, "是否是最后一句结果:" + isLast + ",Ai能力平台需要的traceId：" + reciteResult.getTraceId());

            if (isLast) {
                MyLogUtil.i(TAG, "最后一帧结果:" + GsonUtils.toJson(reciteResult));
            }

            runUi(() -> {
                // Any recognised speech restarts the silence count.
                mSilenceTimes = 0;
                try {
                    mReciteResultResolver.handleNewSentence(reciteResult, isLast);

                } catch (Exception e) {
                    // A resolver failure ends the session, and the listener gets no onResult for
                    // that sentence.
                    mReciteListener.onError("背诵数据处理异常:" + e.getMessage());
                    cancelRecite();
                    return;
                }
                mReciteListener.onResult(mReciteResultResolver, reciteResult.getIseResult(), isLast);
            });
        }

        @Override
        public void onError(AiError aiError) {
            MyLogUtil.i(TAG, "onError() errorCode = " + aiError.getCode() + "---" + aiError.getMessage());

            CyxxNetworkLogUtils.printNetworkInfo();
            runUi(() -> {
                // Error code 1000000 goes to the silence handling and leaves the session running;
                // every other code is reported and the session is stopped.
                if (aiError.getCode() == 1000000) {
                    handlerVadTimeOut();
                } else {
                    mReciteListener.onError(aiError.getCode() + "\n" + aiError.getMessage());
                    cancelRecite();
                }
            });
        }

        @Override
        public void onEndOfSpeech(Map<String, String> iat) {
            runUi(() -> {
                mReciteListener.onEndOfSpeech();
            });
        }
    };

    /**
     * Acts only while the engine is running. For example, the first and second timeouts either
     * push a hint result or stop the session if the text is finished. The third reports
     * onSilenceLongTime, and later ones do nothing until the count is reset.
     */
    private void handlerVadTimeOut() {
        if (speechRecite.isRunning()) {
            mSilenceTimes++;
            MyLogUtil.i(TAG, "mSilenceTimes = " + mSilenceTimes);
            if (mSilenceTimes == 3) {
                mReciteListener.onSilenceLongTime();
            } else if (mSilenceTimes < 3) {
                //如果开启了提示背诵，取出当前的句子结果，以便下次背诵提示
                if (mReciteResultResolver != null) {
                    if (mReciteResultResolver.reciteHint()) {
                        mReciteListener.onResult(mReciteResultResolver, null, false);
                    } else if (mReciteResultResolver.getLatestWordIndex() != -1 && mReciteResultResolver.getLatestWordIndex() == mReciteResultResolver.getWordCount() - 1) {
                        MyLogUtil.i(TAG, "onEndOfSpeech() latestWordIndex = " + mReciteResultResolver.getLatestWordIndex() + ", wordCount = " + mReciteResultResolver.getWordCount());
                        if (speechRecite != null) {
                            speechRecite.stopRecite();
                        }
                    }
                }
            }
        }
    }

    public void resumeRecite() {
        // Outside a running session the count is left as is.
        if (!speechRecite.isRunning()) {
            return;
        }

        //当用户回到背诵界面时讲mSilenceTimes重置
        mSilenceTimes = 0;
    }

    public void setAudioFilePath(String audioFilePath) {
        mAudioFilePath = audioFilePath;
    }

    public boolean isRunning() {
        if (speechRecite != null) {
            return speechRecite.isRunning();
        }
        return false;
    }

    /**
     * 初始化配置参数
     */
    private void initAiConfiguration(AIInitCallback callback) {
        // The uid comes from the current user's profile, so a user must be logged in before the
        // first start.
        Configuration configuration = new Configuration.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppKey("YOUR_APP_KEY")
                .setAuthPath(AIUtility.AI_AUTH_URL)
                .setAiServicePath(AIUtility.AI_SERVICE_URL)
                .setAiServicePort(AIUtility.AI_SERVICE_PORT)
                .setUid(StudentModuleManager.getInstance().getCurrentUserInfo().getCycoreId())
                .build();

        CyxxNetworkLogUtils.printNetworkInfo();

        // Initialisation is asynchronous; the session starts only from the callback's initSuccess.
        Ai.getInstance().createUtility(StudentModuleManager.getInstance().getApplication(), configuration, callback);
    }

    /**
     * 开始背诵
     */
    public void startRecite(String reciteText, IReciteListener reciteListener) {
        this.mReciteListener = reciteListener;
        // After one successful init, later starts skip the SDK setup until destroy clears the
        // flag.
        if (mIsInitSuccess) {
            initReciteEvaluator(reciteText);
            startEvaluator(reciteText);
        } else {
            initAiConfiguration(new AIInitCallback() {
                @Override
                public void initSuccess() {
                    mIsInitSuccess = true;
                    initReciteEvaluator(reciteText);
                    startEvaluator(reciteText);
                    MyLogUtil.i(TAG, "初始化成功");
                }

                @Override
                public void initFail(AIException e) {
                    mIsInitSuccess = false;
                    CyxxNetworkLogUtils.printNetworkInfo();
                    MyLogUtil.e(TAG, GsonUtils.toJson(e));
                    if (TextUtils.equals(e.getCode(), "000006")) {
                        // This error code gets a message from string resources; all others show
                        // the raw code and message.
                        mReciteListener.initFail(mWeakContext.get().getResources().getString(R.string.student_ai_time_too_interval));
                    } else {
                        mReciteListener.initFail("初始化失败:" + e.getCode() + "," + e.getMessage());
                    }
                }
            });
        }
    }

    private void initReciteEvaluator(String reciteText) {
        MyLogUtil.d(TAG, "startRecite() origin text =" + reciteText);
        // Created lazily on first use and reused for later sessions.
        if (speechRecite == null) {
            speechRecite = SpeechRecite.createRecite(mWeakContext.get());
        }

        if (TextUtils.isEmpty(reciteText)) {
            // Nothing starts after this, because startEvaluator also returns on empty text.
            mReciteListener.onError("背诵内容不能为空");
            cancelRecite();
            return;
        }
        // A session already in progress keeps its parameters and resolver, and startEvaluator will
        // not restart it.
        if (speechRecite.isRunning()) {
            return;
        }
        speechRecite.setParameter("language", mIsEnglishRecite ? "en" : "cn");
        // The path comes from setAudioFilePath, so it must be set before starting.
        speechRecite.setParameter("all_path", mAudioFilePath);
        speechRecite.setParameter("tts_audio_name", "recite");
        speechRecite.setParameter("track_type", "hard");
        speechRecite.setParameter("group", "pupil");
        speechRecite.setParameter("category", "read_sentence");
        List<String> arrayList = new ArrayList<>();
        arrayList.add("mp3");
        speechRecite.setParameter("format", arrayList);

        speechRecite.setParameter("eos", 3000);
        speechRecite.setParameter("bos", 3000);
        if (mIsEnglishRecite) {
            speechRecite.setParameter("language", "en");
        } else {
            speechRecite.setParameter("language", "cn");
        }

        // A new resolver is created for each accepted start, so progress is never carried over from an
        // earlier session.
        mReciteResultResolver = new ReciteResultResolver();
        mReciteResultResolver.setEnglishRecite(mIsEnglishRecite);
        mReciteResultResolver.setReciteText(reciteText);
    }

    private void startEvaluator(String reciteText) {
        if (speechRecite == null || TextUtils.isEmpty(reciteText)) {
            return;
        }
        if (speechRecite.isRunning()) {
            return;
        }
        // The shared listener receives every callback for this session.
        speechRecite.startRecite(reciteText, mEvaluatorListener);
    }


    public void stopRecite() {
        if (speechRecite == null) {
            return;
        }
        speechRecite.stopRecite();
    }

    /**
     * Unlike stopRecite, this also clears the silence count so the next session starts fresh.
     */
    public void cancelRecite() {
        if (speechRecite == null) {
            return;
        }
        mSilenceTimes = 0;
        speechRecite.stopRecite();
    }

    public void setEnglishRecite(boolean englishRecite) {
        mIsEnglishRecite = englishRecite;
    }

    /**
     * Clears the init flag, so the next startRecite runs the SDK setup again; the existing engine
     * object is kept.
     */
    public void destroy() {
        mIsInitSuccess = false;
        Ai.getInstance().shutDownAi();
    }


}

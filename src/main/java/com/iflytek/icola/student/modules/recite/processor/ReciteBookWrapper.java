/*
 * Sits between the recitation engine helper and the screen: startRecite records the listener and
 * language and starts ReciteBookHelper with an internal callback, and that callback forwards
 * engine events to the listener. Each recognition result is kept as the latest resolver and passed
 * through the DataProcessor with the current display flags; final results are processed at once
 * while interim ones are handed to FrequencyControlHelper. onRefresh re-renders the latest
 * resolver when the flags change, without waiting for the engine.
 */
package com.iflytek.icola.student.modules.recite.processor;

import android.app.Activity;

import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.helper.FrequencyControlHelper;
import com.iflytek.icola.student.modules.recite.helper.ReciteBookHelper;
import com.iflytek.icola.student.modules.recite.iview.IReciteBookListener;
import com.iflytek.icola.student.modules.recite.iview.IReciteListener;

public class ReciteBookWrapper {
    protected IReciteBookListener mListener;

    private ReciteBookHelper mReciteBookHelper;
    private ReciteResultResolver mReciteResolver;
    private DataProcessor mDataProcessor;
    private FrequencyControlHelper mUpdateFrequencyHelper;
    /**
     * English is assumed until startRecite sets the language.
     */
    private boolean mIsShowUnRecite, mIsShowLeakyRecite,mIsEnglishRecite=true;//是否是英文背诵,默认英文背诵

    public ReciteBookWrapper(Activity activity, DataProcessor dataProcessor) {
        mReciteBookHelper = new ReciteBookHelper(activity);
        mDataProcessor = dataProcessor;
    }

    /**
     * Processes one resolver with the current flags; runs directly for final results, or later
     * from FrequencyControlHelper for interim ones.
     */
    private void innerUpdateResult(ReciteResultResolver resolver, String result, boolean isFinal) {
        ReciteResultWrapper wrapper = mDataProcessor.processData(resolver.getMatchText(),
                resolver.getReciteProgressMap(),
                isFinal,
                mIsShowLeakyRecite,
                mIsShowUnRecite,mIsEnglishRecite);
        mListener.onResult(resolver, wrapper, isFinal);
    }

    /**
     * Flags are stored first so later engine results also use them; the re-render always passes
     * isFinal false, and a null wrapper is reported when no result has arrived yet.
     */
    public void onRefresh(boolean showLeakyRecite, boolean showUnRecite) {

        setShowLeakyRecite(showLeakyRecite);
        setShowUnRecite(showUnRecite);

        if (mDataProcessor != null) {
            ReciteResultWrapper resultWrapper = null;
            if (mReciteResolver != null) {
                resultWrapper = mDataProcessor.processData(mReciteResolver.getMatchText(),
                        mReciteResolver.getReciteProgressMap(),
                        false,
                        mIsShowLeakyRecite,
                        mIsShowUnRecite,mIsEnglishRecite);
            }
            if (mListener != null) {
                mListener.onRefresh(mReciteResolver, resultWrapper);
            }
        }
    }

    public void setShowLeakyRecite(boolean showLeakyRecite) {
        mIsShowLeakyRecite = showLeakyRecite;
    }

    public void setShowUnRecite(boolean showUnRecite) {
        mIsShowUnRecite = showUnRecite;
    }

    /**
     * The listener is set before the engine starts so early callbacks reach it; the language goes
     * both to the helper and to later processing.
     */
    public void startRecite(String content, IReciteBookListener listener, boolean isEnglishRecite) {

        mListener = listener;
        mIsEnglishRecite = isEnglishRecite;
        mReciteBookHelper.setEnglishRecite(isEnglishRecite);
        mReciteBookHelper.startRecite(content, mReciteListener);
    }

    public void resumeRecite() {
        mReciteBookHelper.resumeRecite();
    }

    public boolean isReciting() {
        return mReciteBookHelper.isRunning();
    }

    public void setAudioFilePath(String filePath) {
        mReciteBookHelper.setAudioFilePath(filePath);
    }

    public void stopRecite() {
        mReciteBookHelper.stopRecite();
    }

    public void cancelRecite() {
        mReciteBookHelper.cancelRecite();
    }

    public void destroyRecite() {
        mReciteBookHelper.destroy();
    }

    /**
     * Bridges ReciteBookHelper callbacks to mListener; each forward is skipped while no listener
     * is set.
     */
    private IReciteListener mReciteListener = new IReciteListener() {

        @Override
        public void initFail(String error) {
            if (mListener != null) {
                mListener.initFail(error);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            if (mListener != null) {
                mListener.onBeginOfSpeech();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (mListener != null) {
                mListener.onVolumeChanged(volume, data);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mListener != null) {
                mListener.onEndOfSpeech();
            }
        }

        @Override
        public void onSilenceLongTime() {
            if (mListener != null) {
                mListener.onSilenceLongTime();
            }
        }

        @Override
        public void onResult(ReciteResultResolver resolver, String result, boolean isFinal) {
            // Stored even when null, so a later onRefresh reprocesses the newest result.
            mReciteResolver = resolver;
            if (mListener != null) {
                if (mReciteResolver != null) {
                    // The lambda captures this call's resolver, so a delayed run still renders the
                    // result it was created for rather than a newer one.
                    final Runnable runnable = () -> innerUpdateResult(resolver, result, isFinal);
                    if (isFinal) {
                        //直接运行
                        runnable.run();
                    } else {
                        //频率控制
                        if (mUpdateFrequencyHelper == null) {
                            // Created lazily on the first interim result and reused afterwards.
                            mUpdateFrequencyHelper = new FrequencyControlHelper();
                        }
                        mUpdateFrequencyHelper.postRunable(runnable);
                    }
                } else {
                    // A null resolver is forwarded as a null resolver and wrapper, skipping
                    // processing.
                    mListener.onResult(null, null, isFinal);
                }
            }
        }

        @Override
        public void onError(String result) {
            if (mListener != null) {
                mListener.onError(result);
            }
        }
    };

}

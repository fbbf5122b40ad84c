/*
 * Adapts SynthesizerListener by leaving the begin, pause, resume and progress callbacks empty, so
 * subclasses implement only completion and events.
 */
package dalrovia.down.com.lib_speech_engine.speechEngine;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

public abstract class SynthesizerTtsListener implements SynthesizerListener {

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    /**
     * Subclasses must handle completion; startPlayTtsAudio passes such a subclass to the
     * synthesizer.
     */
    @Override
    public abstract void onCompleted(SpeechError speechError);

    @Override
    public abstract void onEvent(int i, int i1, int i2, Bundle bundle);
}

// Stand-in for the iFlytek MSC speech SDK's synthesizer (com.iflytek.cloud), which is not served and whose
// voices are a cloud service that can't be had: only the members the app calls. It makes no sound; it
// walks through the text at a reading pace and reports begin, progress and completion as the SDK does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The voice, speed and other values given to setParameter are kept but never read. Progress moves
 * one character every 60 ms on the main looper, and buffering is reported as complete at once.
 */
public class SpeechSynthesizer {
    private static final long MS_PER_CHAR = 60;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private String text;
    private int position;
    private boolean speaking;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer s = new SpeechSynthesizer();
        if (initListener != null) {
            s.handler.post(() -> initListener.onInit(0));
        }
        return s;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) return false;
        if (value == null) params.remove(key); else params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.isEmpty()) {
            return 20009;
        }
        this.text = text;
        this.listener = listener;
        this.position = 0;
        this.speaking = true;
        this.paused = false;
        if (listener != null) {
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, text.length(), null);
        }
        handler.postDelayed(tick, MS_PER_CHAR);
        return 0;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!speaking || paused) return;
            position++;
            SynthesizerListener l = listener;
            if (position >= text.length()) {
                speaking = false;
                if (l != null) {
                    l.onSpeakProgress(100, 0, text.length());
                    l.onCompleted(null);
                }
                return;
            }
            if (l != null) l.onSpeakProgress(position * 100 / text.length(), 0, position);
            handler.postDelayed(this, MS_PER_CHAR);
        }
    };

    public void stopSpeaking() {
        handler.removeCallbacks(tick);
        speaking = false;
        paused = false;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            if (listener != null) listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            if (listener != null) listener.onSpeakResumed();
            handler.postDelayed(tick, MS_PER_CHAR);
        }
    }

    public boolean isSpeaking() {
        return speaking && !paused;
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        return true;
    }

}

// Stand-in for the iFlytek MSC speech SDK's evaluator (com.iflytek.cloud), which is not served and whose
// scoring engine is a cloud service that can't be had: only the members the app calls. It collects the
// PCM the app writes, saves it where "ise_audio_path" says (as WAV when "audio_format" is wav), and on
// stopEvaluating answers one result in the SDK's XML result form, scored only by how much of each
// word's share of the recording carries voice (no pronunciation model).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nothing is recorded from a microphone here: the app must push PCM through writeAudio. Every
 * callback is posted to the main looper tagged with the session number, so cancel, destroy or a
 * new startEvaluating silently drops callbacks still queued from an earlier session.
 */
public class SpeechEvaluator {
    private static SpeechEvaluator evaluator;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ByteArrayOutputStream audio;
    private EvaluatorListener listener;
    private String text;
    private int session;

    private SpeechEvaluator() {
    }

    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener initListener) {
        evaluator = new SpeechEvaluator();
        if (initListener != null) {
            // The SDK's onInit reports whether the engine could start; here the code is always 0,
            // posted to the main thread, and the context is ignored.
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(0));
        }
        return evaluator;
    }

    public static synchronized SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            params.remove(key.trim());
        } else {
            params.put(key.trim(), value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startEvaluating(String text, String sessionParams, EvaluatorListener listener) {
        if (listener == null) {
            return 20012;
        }
        // Only the presence of a SpeechUtility is checked and its appid is never looked at,
        // whereas the SDK needs a valid registered appid before it will evaluate.
        if (SpeechUtility.getUtility() == null) {
            return 21001;
        }
        this.text = text == null ? "" : text;
        this.listener = listener;
        this.audio = new ByteArrayOutputStream();
        final int id = ++session;
        final EvaluatorListener l = listener;
        handler.post(() -> {
            if (id != session) return;
            Bundle bundle = new Bundle();
            bundle.putString("session_id", "ise-local-" + id);
            l.onEvent(20001, 0, 0, bundle);
            l.onBeginOfSpeech();
        });
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        if (audio == null || buffer == null) {
            return false;
        }
        audio.write(buffer, offset, Math.min(length, buffer.length - offset));
        final int volume = com.iflytek.cloud.util.VolumeUtil.computeVolume(buffer, length);
        final EvaluatorListener l = listener;
        final int id = session;
        final byte[] copy = buffer.clone();
        handler.post(() -> {
            if (id == session && l != null) l.onVolumeChanged(volume, copy);
        });
        return true;
    }

    public boolean isEvaluating() {
        return audio != null;
    }

    public void stopEvaluating() {
        if (audio == null) {
            return;
        }
        final byte[] pcm = audio.toByteArray();
        final EvaluatorListener l = listener;
        final String content = text;
        final int id = session;
        audio = null;
        saveAudio(pcm);
        // Scoring runs at once on the caller's thread instead of waiting for a remote answer, and
        // every sentence-level score (accuracy, fluency, integrity, tone and the rest) is the same
        // word average, so none of them is measured on its own.
        final String xml = score(content, pcm);
        handler.post(() -> {
            if (id != session || l == null) return;
            l.onEndOfSpeech();
            l.onResult(new EvaluatorResult(xml), true);
        });
    }

    public void cancel() {
        audio = null;
        listener = null;
        session++;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechEvaluator.class) {
            if (evaluator == this) evaluator = null;
        }
        return true;
    }

    private int sampleRate() {
        try {
            return Integer.parseInt(params.getOrDefault("sample_rate", "16000"));
        } catch (NumberFormatException e) {
            return 16000;
        }
    }

    private void saveAudio(byte[] pcm) {
        String path = params.get("ise_audio_path");
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if ("wav".equalsIgnoreCase(params.get("audio_format"))) {
                int rate = sampleRate();
                java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes()).put("fmt ".getBytes())
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                        .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
                out.write(b.array());
            }
            out.write(pcm);
        } catch (IOException ignored) {
        }
    }

    /** Voiced share (0..1) of each of n equal parts of the recording, 20 ms frames. */
    private double[] voiced(byte[] pcm, int n) {
        int frame = Math.max(2, sampleRate() / 50) * 2;
        int frames = pcm.length / frame;
        double[] share = new double[n];
        if (frames == 0 || n == 0) return share;
        int[] hit = new int[n];
        int[] all = new int[n];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = f * frame; i + 1 < (f + 1) * frame; i += 2) {
                short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (double) s * s;
            }
            int part = (int) ((long) f * n / frames);
            all[part]++;
            if (Math.sqrt(sum / (frame / 2.0)) > 300) hit[part]++;
        }
        for (int i = 0; i < n; i++) share[i] = all[i] == 0 ? 0 : Math.min(1, hit[i] * 2.0 / all[i]);
        return share;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String score(String content, byte[] pcm) {
        String lang = params.getOrDefault("language", "en_us");
        boolean cn = lang.startsWith("zh");
        String category = params.getOrDefault("category", "read_sentence");
        String body = content.startsWith("[word]") ? content.substring(6) : content;
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile(cn ? "[\\u4e00-\\u9fa5]" : "[A-Za-z']+").matcher(body);
        while (m.find()) words.add(m.group());
        double[] share = voiced(pcm, words.size());
        double full = cn ? 100 : 5;
        int end = pcm.length / Math.max(1, sampleRate() / 50) / 2;
        StringBuilder w = new StringBuilder();
        double total = 0;
        for (int i = 0; i < words.size(); i++) {
            double s = share[i] * full;
            total += s;
            int dp = share[i] == 0 ? 16 : 0;
            int err = share[i] >= 0.6 ? 0 : 1;
            int beg = i * end / Math.max(1, words.size());
            int fin = (i + 1) * end / Math.max(1, words.size());
            String c = esc(words.get(i));
            w.append(String.format(java.util.Locale.US,
                    "<word beg_pos=\"%d\" content=\"%s\" dp_message=\"%d\" end_pos=\"%d\" global_index=\"%d\" index=\"%d\" total_score=\"%.2f\">"
                            + "<syll beg_pos=\"%d\" content=\"%s\" dp_message=\"%d\" end_pos=\"%d\" rec_node_type=\"paper\" serr_msg=\"%d\" syll_score=\"%.2f\">"
                            + "<phone beg_pos=\"%d\" content=\"%s\" dp_message=\"%d\" end_pos=\"%d\" is_yun=\"0\" perr_level_msg=\"%d\" perr_msg=\"%d\" rec_node_type=\"paper\"/>"
                            + "<phone beg_pos=\"%d\" content=\"%s\" dp_message=\"%d\" end_pos=\"%d\" is_yun=\"1\" perr_level_msg=\"%d\" perr_msg=\"%d\" rec_node_type=\"paper\"/>"
                            + "</syll></word>",
                    beg, c, dp, fin, i, i, s, beg, c, dp, fin, err, s, beg, c, dp, fin, err == 0 ? 1 : 3, err, beg, c, dp, fin,
                    err == 0 ? 1 : 3, err));
        }
        double avg = words.isEmpty() ? 0 : total / words.size();
        boolean rejected = avg == 0;
        String score = String.format(java.util.Locale.US, "%.2f", avg);
        String attrs = String.format(java.util.Locale.US,
                "accuracy_score=\"%s\" beg_pos=\"0\" content=\"%s\" end_pos=\"%d\" except_info=\"%s\" fluency_score=\"%s\" "
                        + "integrity_score=\"%s\" is_rejected=\"%s\" phone_score=\"%s\" standard_score=\"%s\" time_len=\"%d\" "
                        + "tone_score=\"%s\" emotion_score=\"%s\" total_score=\"%s\" word_count=\"%d\"",
                score, esc(body.trim()), end, rejected ? "28673" : "0", score, score, rejected, score, score, end, score,
                score, score, words.size());
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + (cn ? "cn" : "en") + "\" type=\"study\">"
                + "<rec_paper><" + category + " " + attrs + "><sentence beg_pos=\"0\" content=\"" + esc(body.trim())
                + "\" end_pos=\"" + end + "\" index=\"0\" total_score=\"" + score + "\" word_count=\"" + words.size() + "\">"
                + w + "</sentence></" + category + "></rec_paper></" + category + "></xml_result>";
    }
}

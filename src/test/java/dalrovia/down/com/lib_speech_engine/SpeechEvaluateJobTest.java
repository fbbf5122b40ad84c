/*
 * Runs the evaluator that SpeechEngineManager builds over generated PCM audio under Robolectric
 * and reads its answer through XmlResultParser. The evaluate helper starts an evaluation, writes
 * the whole buffer in one call and stops. It then idles the main looper so the listener's onResult
 * has run before the XML is parsed. tone supplies spoken-like audio and a zeroed array supplies
 * silence. One English evaluator serves both the spoken and the silent run, with its recording
 * path set once.
 */
package dalrovia.down.com.lib_speech_engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import dalrovia.down.com.lib_speech_engine.result.Result;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.xml.XmlResultParser;
import dalrovia.down.com.lib_speech_engine.speechEngine.SpeechEngineManager;

/**
 * Evaluating a recording: the evaluator SpeechEngineManager sets up scores what was written to it,
 * saves the recording, and its XML result parses into words; silence is rejected, and a Chinese
 * hundred-point result adjusts to five points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEvaluateJobTest {

    @Test
    public void evaluatesWhatWasReadAndRejectsSilence() {
        Application app = RuntimeEnvironment.getApplication();
        SpeechEvaluator evaluator = SpeechEngineManager.getSpeechEvaluator(app, SpeechEngineManager.SPEECH_ENGLISH,
                SpeechEngineManager.READ_SENTENCE);
        File audio = new File(app.getCacheDir(), "take.wav");
        // This is set once on the English evaluator, so both English runs record to this path; the
        // size check below comes right after the spoken run.
        evaluator.setParameter("ise_audio_path", audio.getAbsolutePath());

        Result spoken = evaluate(evaluator, "Red and blue", tone(1.5));
        assertFalse(spoken.is_rejected);
        assertEquals(3, spoken.sentences.get(0).words.size());
        Word red = spoken.sentences.get(0).words.get(0);
        assertEquals("Red", red.content);
        assertEquals(0, red.dp_message);
        assertTrue(spoken.total_score > 4);
        // 44 bytes is the size of a canonical WAV header, so a longer file holds some audio after
        // it.
        assertTrue("the recording is kept as WAV", audio.length() > 44);

        // 32000 zero bytes are one second of silence at 16 kHz with 16-bit samples (16000 samples
        // × 2 bytes).
        Result silent = evaluate(evaluator, "Red and blue", new byte[32000]);
        assertTrue(silent.is_rejected);
        assertEquals(16, silent.sentences.get(0).words.get(2).dp_message);

        SpeechEvaluator chinese = SpeechEngineManager.getSpeechEvaluator(app, SpeechEngineManager.SPEECH_CHINESE,
                SpeechEngineManager.READ_WORD);
        // tone(1) is 16000 samples, a 32000-byte buffer, the same length as the silent run.
        Result word = evaluate(chinese, "钥匙", tone(1));
        assertEquals(2, word.sentences.get(0).words.size());
        assertTrue(word.total_score > 80);
        // adjust rescales in place: the total above 80 on the hundred-point scale ends up in (4,
        // 5], and a word's score lands on exactly 5.
        word.adjust();
        assertTrue(word.total_score > 4 && word.total_score <= 5);
        assertEquals(5, word.sentences.get(0).words.get(0).total_score, 0);
    }

    private static Result evaluate(SpeechEvaluator evaluator, String text, byte[] pcm) {
        // A one-element array lets the anonymous listener store the XML in a place the enclosing
        // method can read, since captured locals must be effectively final.
        final String[] xml = new String[1];
        // A return other than 0 fails the test before any audio is written.
        assertEquals(0, evaluator.startEvaluating(text, null, new EvaluatorListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                xml[0] = result.getResultString();
            }

            @Override
            public void onError(SpeechError error) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        }));
        evaluator.writeAudio(pcm, 0, pcm.length);
        evaluator.stopEvaluating();
        // Idling the main looper runs everything posted to it, so onResult must have fired by the
        // time xml[0] is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(xml[0]);
        Result result = new XmlResultParser().parse(xml[0]);
        assertNotNull(result);
        return result;
    }

    /** seconds of a loud 440 Hz tone, 16 kHz 16-bit mono PCM. */
    private static byte[] tone(double seconds) {
        // Samples per duration at 16000 per second: tone(1.5) gives 24000 samples and a 48000-byte
        // buffer.
        int n = (int) (16000 * seconds);
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            // Amplitude 8000 of the 32767 a short allows. At i = 10 the phase is 2π·440·10/16000 ≈
            // 1.728 rad, and 8000·sin of that ≈ 7901.5, which the cast truncates to 7901.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            // Little-endian, low byte first: the (byte) cast keeps the low eight bits. The next
            // line stores the high byte after an arithmetic shift, so s = -1 becomes 0xFF, 0xFF.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}

package cafe.adriel.androidaudioconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.czt.mp3recorder.IChangeMp3ToPcmCallback;
import com.czt.mp3recorder.IChangePcm2WavCallback;
import com.czt.mp3recorder.IChangePcmToMp3Callback;
import com.czt.mp3recorder.VoiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's recording conversions (its callers don't compile yet, so through the entries they call):
 * a recorded PCM take made into WAV and then MP3 by the converter, and a take streamed to MP3 as it
 * is recorded, both decode back to the same tone and length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordingToMp3Test {

    private static final int RATE = 16000;
    private static final int TONE_HZ = 440;

    /** Two seconds of a 440 Hz tone, 16-bit little-endian mono. */
    private static byte[] tone() {
        byte[] pcm = new byte[RATE * 2 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (9000 * Math.sin(2 * Math.PI * TONE_HZ * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** Decodes the MP3 back and checks its length and pitch against the two-second tone at rate. */
    private static void assertPlaysTone(File mp3, int rate) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        boolean[] over = new boolean[1];
        VoiceUtils.getInstance().mp32Pcm(mp3.getPath(), new IChangeMp3ToPcmCallback() {
            @Override
            public void onSuccess(byte[] piece) {
                pcm.write(piece, 0, piece.length);
            }

            @Override
            public void onFail() {
                throw new AssertionError("not decodable: " + mp3);
            }

            @Override
            public void formatOver() {
                over[0] = true;
            }
        });
        assertTrue(over[0]);
        byte[] b = pcm.toByteArray();
        int samples = b.length / 2;
        assertTrue("samples " + samples, Math.abs(samples - 2 * rate) < rate / 5);
        int crossings = 0;
        short previous = 0;
        for (int i = rate / 4; i < rate * 7 / 4; i++) { // the middle 1.5 s
            short s = (short) ((b[2 * i] & 0xff) | b[2 * i + 1] << 8);
            if ((previous < 0) != (s < 0)) {
                crossings++;
            }
            previous = s;
        }
        assertEquals(2 * TONE_HZ * 1.5, crossings, 2 * TONE_HZ * 1.5 * 0.05);
    }

    @Test
    public void recordedWavIsConvertedToAnMp3OfTheSameTone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pcm = new File(app.getCacheDir(), "take.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(tone());
        }
        String[] wavPath = new String[1];
        VoiceUtils.copyWaveFile(pcm.getPath(), RATE, 1, new IChangePcm2WavCallback() {
            @Override
            public void onSuccess(String path) {
                wavPath[0] = path;
            }

            @Override
            public void onFail(Exception e) {
                throw new AssertionError(e);
            }
        });
        File wav = new File(wavPath[0]);
        assertEquals(new File(app.getCacheDir(), "take.wav"), wav);
        assertEquals(44 + pcm.length(), wav.length());

        File[] converted = new File[1];
        Exception[] failure = new Exception[1];
        AndroidAudioConverter.with(app).setFile(wav).setFormat(AudioFormat.MP3).setCallback(new IConvertCallback() {
            @Override
            public void onSuccess(File file) {
                converted[0] = file;
            }

            @Override
            public void onFailure(Exception error) {
                failure[0] = error;
            }
        }).convert();
        for (int i = 0; i < 500 && converted[0] == null && failure[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, failure[0]);
        assertNotNull(converted[0]);
        assertEquals(new File(app.getCacheDir(), "take.mp3"), converted[0]);
        byte[] head = Files.readAllBytes(converted[0].toPath());
        assertTrue("MP3 frame sync", (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0 || new String(head, 0, 3).equals("ID3"));
        assertPlaysTone(converted[0], RATE);
    }

    @Test
    public void takeStreamedWhileRecordingBecomesAnMp3AtTheRequestedRate() throws Exception {
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "streamed.mp3");
        byte[] pcm = tone();
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        IChangePcmToMp3Callback write = new IChangePcmToMp3Callback() {
            @Override
            public void onSuccess(byte[] mp3Bytes, int length) {
                frames.write(mp3Bytes, 0, length);
            }

            @Override
            public void onFail() {
                throw new AssertionError("encoder not ready");
            }
        };
        // as the recorder does: the mono channel setting, 44.1 kHz out at 32 kbps, quality 7
        VoiceUtils.getInstance().register(RATE, android.media.AudioFormat.CHANNEL_IN_MONO, 44100, 32, 7);
        for (int off = 0; off < pcm.length; off += 1280) {
            byte[] piece = new byte[Math.min(1280, pcm.length - off)];
            System.arraycopy(pcm, off, piece, 0, piece.length);
            VoiceUtils.getInstance().pcm2Mp3(piece, write);
        }
        VoiceUtils.getInstance().pcm2Mp2Flush();
        VoiceUtils.getInstance().unRegister();
        Files.write(mp3.toPath(), frames.toByteArray());
        assertPlaysTone(mp3, 44100);
    }
}

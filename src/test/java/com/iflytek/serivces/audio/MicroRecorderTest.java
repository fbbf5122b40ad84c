package com.iflytek.serivces.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.serivces.audio.listener.MicroRecordListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * The app's recorder, set up as the recite and AI-paper screens set it (mp3 only, their folder and
 * name), turns a take from the microphone into an MP3 that decodes back to the same tone and length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroRecorderTest {

    private static final int RATE = 16000;
    private static final int TONE_HZ = 440;

    @Test
    public void takeIsSavedAsPlayableMp3OfTheRecordedTone() throws Exception {
        // the microphone hears a steady 440 Hz tone, 16-bit little-endian mono
        long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (9000 * Math.sin(2 * Math.PI * TONE_HZ * sample[0]++ / RATE));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size - size % 2;
            }
        });
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recite");
        MicroRecorder recorder = new MicroRecorder();
        recorder.setSampleRateInHz(RATE);
        recorder.setPathName(dir.getAbsolutePath());
        recorder.setFileName("recite");
        recorder.setType(new ArrayList<>(Collections.singletonList(BaseRecorderHelper.VOICE_TYPE_MP3)));

        long[] recordedBytes = {0};
        Thread[] recordingThread = new Thread[1];
        List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
        Object[] finished = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        recorder.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void startRecord() {
            }

            @Override
            public void onRecordData(byte[] data, long recordTime, int recordVolume) {
                recordingThread[0] = Thread.currentThread();
                recordedBytes[0] += data.length;
                if (recordedBytes[0] >= RATE * 2) { // a second heard: the student stops
                    recorder.stopRecord();
                }
            }

            @Override
            public void recorderFinish(Map<String, String> audioMap) {
                finished[0] = audioMap.get(BaseRecorderHelper.VOICE_TYPE_MP3);
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                errors.add(e);
                done.countDown();
            }
        });
        recorder.startRecord();

        assertTrue("recorder never finished", done.await(20, TimeUnit.SECONDS));
        recordingThread[0].join(10000);
        assertEquals(Collections.emptyList(), errors);
        assertEquals(new File(dir, "recite.mp3").getAbsolutePath(), finished[0]);

        // decode it with JLayer: MPEG layer III at the recorder's 44.1 kHz, as long as the take, same pitch
        List<Short> pcm = new ArrayList<>();
        Header first = null;
        try (InputStream in = new BufferedInputStream(new FileInputStream((String) finished[0]))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                first = first == null ? header : first;
                SampleBuffer out = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                for (int i = 0; i < out.getBufferLength(); i += out.getChannelCount()) {
                    pcm.add(out.getBuffer()[i]);
                }
                bitstream.closeFrame();
            }
        }
        assertNotNull("no MP3 frame", first);
        assertEquals(3, first.layer());
        assertEquals(44100, first.frequency());
        // up to the encoder's last frames may be missing: the recorder reports the take and closes the
        // encoder on another thread while its own thread is still flushing them (about 0.2 s)
        double take = recordedBytes[0] / 2.0 / RATE * 44100;
        assertTrue(pcm.size() + " samples for " + take, pcm.size() > take - 0.3 * 44100 && pcm.size() < take + 0.1 * 44100);
        int crossings = 0;
        for (int i = 4410 + 1; i < pcm.size() - 4410; i++) { // leaving out the first and last 0.1 s
            crossings += (pcm.get(i - 1) < 0) != (pcm.get(i) < 0) ? 1 : 0;
        }
        double expected = 2 * TONE_HZ * (pcm.size() - 2 * 4410) / 44100.0;
        assertEquals(expected, crossings, expected * 0.05);
    }
}

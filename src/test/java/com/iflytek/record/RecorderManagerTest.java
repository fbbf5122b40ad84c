/*
 * A single test runs two takes on one RecorderManager. Each take has a Take listener that counts
 * bytes and opens latches, so the test thread waits on the recorder's callbacks instead of
 * sleeping. The second take starts right after the first is stopped. The latches and isRecording
 * then show which take has ended and which one is still live.
 */
package com.iflytek.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.icola.module_user_student.Microphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The recorder the record dialog uses: a take stopped and a new one started at once (the old
 * take's thread still in its last read) records until it is stopped, and the old take ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderManagerTest {

    /**
     * RATE * 2 bytes, that is 32000, is taken as one second of 2-byte samples.
     */
    private static final int RATE = 16000;

    /** Counts what a take hears; heard opens once a second has arrived. */
    private static class Take implements IRecorderListener {
        final AtomicLong bytes = new AtomicLong();
        final CountDownLatch heard = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);

        @Override
        public boolean onStart(RecordParams params) {
            return true;
        }

        @Override
        public void onError(RecordParams params, int exception) {
        }

        @Override
        public int onRecordData(byte[] data) {
            // The total keeps growing across calls; once it reaches 32000 the latch opens, and
            // later countDown calls leave it at zero.
            if (bytes.addAndGet(data.length) >= RATE * 2) {
                heard.countDown();
            }
            return data.length;
        }

        @Override
        public void onRecordInterrupt() {
        }

        @Override
        public void onFinished(RecordParams params) {
            finished.countDown();
        }
    }

    @Test
    public void aTakeStartedRightAfterAStopRecordsUntilStopped() throws Exception {
        Microphone.hears(new double[] {60, 1});
        RecorderManager manager = new RecorderManager();
        Take first = new Take();
        manager.startRecord(first, new RecordParams(), RecordSettingAdapter.getInstance());
        assertTrue("the first take heard nothing", first.heard.await(20, TimeUnit.SECONDS));

        manager.stopRecord(first);
        Take second = new Take();
        manager.startRecord(second, new RecordParams(), RecordSettingAdapter.getInstance());

        // The first take must end while the second keeps going.
        assertTrue("the first take never finished", first.finished.await(20, TimeUnit.SECONDS));
        assertTrue("the second take stopped after " + second.bytes.get() + " bytes", second.heard.await(20, TimeUnit.SECONDS));
        // The second take has heard a full second but has not finished (count still 1), and the
        // manager is still recording.
        assertEquals(1, second.finished.getCount());
        assertTrue(manager.isRecording());

        manager.stopRecord(second);
        assertTrue("the second take never finished", second.finished.await(20, TimeUnit.SECONDS));
        // Only the explicit stop ends the second take, and after it the manager reports that it is
        // no longer recording.
        assertTrue(!manager.isRecording());
    }
}

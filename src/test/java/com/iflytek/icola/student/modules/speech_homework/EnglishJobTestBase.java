package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishSentenceReportActivity;
import com.iflytek.icola.student.modules.speech_homework.speech_view.SpeechAlertDialog;
import com.iflytek.service.MediaService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** What the English speech tests share: the device's microphone, the list and the waits. */
public abstract class EnglishJobTestBase extends LoginTestBase {
    protected static volatile boolean sVoice;

    /** The oral preview's sentence screen in front: the sentence read aloud, its report passed, the homework submitted in the background. */
    protected void readSentenceAndSubmit() {
        sVoice = true;
        mHost.click(R.id.iv_record);
        until(() -> shown(R.id.image_record_stop));
        mHost.run(1500);
        mHost.click(R.id.image_record_stop);
        until(() -> shown(R.id.iv_my_audio));
        mHost.click(R.id.tv_next_paragraph);
        until(() -> mHost.top() instanceof LocalEnglishSentenceReportActivity
                && findByText(mHost.top().getWindow().getDecorView(), "This is my face.") != null);
        // the sentence tapped plays its example; tapped again after the student's own recording, it plays the example again
        View sentence = findByText(mHost.top().getWindow().getDecorView(), "This is my face.");
        played();
        mHost.tap(sentence);
        String example = played();
        assertTrue(example, example != null && example.endsWith(".wav"));
        mHost.tap(((View) sentence.getParent()).findViewById(R.id.ll_rank));
        assertNotEquals(example, played());
        mHost.tap(sentence);
        assertEquals(example, played());
        mHost.click(R.id.tv_next);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成全部练习，确定提交吗？") != null);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        runStartedServices(CommitEnglishHomeworkService.class);
    }

    /**
     * One take on the words screen: record, let the microphone run a second, stop; returns the
     * rating that the score dialog shows for its second. Meanwhile frames come at their times of
     * the device's clock, as on a device: Robolectric's own frames move the clock on while an
     * animation runs (the evaluating spinner, the dialog's endless light), past the dialog's second.
     */
    protected String readWord(boolean voice) {
        sVoice = voice;
        mHost.click(R.id.image_record);
        until(() -> shown(R.id.image_record_stop));
        mHost.run(1000);
        ShadowChoreographer.setPaused(true);
        try {
            mHost.click(R.id.image_record_stop);
            until(() -> ShadowDialog.getLatestDialog() instanceof SpeechAlertDialog
                    && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rank)));
            return mHost.text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rank));
        } finally {
            ShadowChoreographer.setPaused(false);
            until(() -> noDialog() && shown(R.id.tv_go_on));
        }
    }

    /** What the app last asked its player to play since the last look, or null: nothing. */
    protected String played() {
        String url = null;
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (MediaService.class.getName().equals(intent.getComponent().getClassName())) {
                url = intent.getStringExtra("reading_url");
            }
        }
        return url;
    }

    /** Confirms the dialog in front with its positive button, once it shows. */
    protected void confirmDialog() {
        until(() -> !noDialog() && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)));
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
    }

    /** Taps the button that shows label in the dialog in front, once it shows. */
    protected void dialogButton(String label) {
        until(() -> !noDialog() && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    /** Whether no dialog shows over the screen (a score dialog shows for its second, then goes). */
    protected static boolean noDialog() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    protected void until(BooleanSupplier done) {
        mHost.runUntil(done, 60000);
        assertTrue("timed out on " + mHost.describe(), done.getAsBoolean());
    }

    /** Lets that much of the device's own clock pass, the app running meanwhile. */
    protected void speak(long millis) {
        long start = System.currentTimeMillis();
        mHost.runUntil(() -> System.currentTimeMillis() - start > millis, millis + 30000);
    }

    /** Whether a user sees that view on the screen on top (AppHost.seen). */
    protected boolean shown(int id) {
        return AppHost.seen(mHost.top().findViewById(id));
    }

    /** The view found by that path of ids on the screen on top: each inside the one before. */
    protected View in(int... path) {
        View view = mHost.top().getWindow().getDecorView();
        for (int i = 0; i < path.length && view != null; i++) {
            view = view.findViewById(path[i]);
        }
        return view;
    }

    /** The text of that view on the screen on top as a user reads it, or "" while it isn't seen (to wait on). */
    protected String text(int id) {
        View view = mHost.top().findViewById(id);
        return AppHost.seen(view) ? mHost.text(view) : "";
    }

    /** The rating on a words report's row of that word. */
    protected String rowRank(String word) {
        View row = findByText(mHost.top().getWindow().getDecorView(), word);
        while (row.findViewById(R.id.tv_rank) == null) {
            row = (View) row.getParent();
        }
        return mHost.text(row.findViewById(R.id.tv_rank));
    }

    /** The device's microphone: a 440 Hz tone while the student speaks, else silence, in real time. */
    protected static void microphone() {
        long[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = sVoice ? (short) (9000 * Math.sin(2 * Math.PI * 440 * sample[0]++ / 16000.0)) : 0;
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size - size % 2;
            }
        });
    }

    /** The size of the file the server stored under that name. */
    protected static long uploaded(String name) throws IOException {
        try (Stream<Path> files = Files.walk(sServer.store().uploadsDir())) {
            return files.filter(p -> p.getFileName().toString().equals(name)).mapToLong(p -> p.toFile().length()).max().orElse(0);
        }
    }


    protected void tap(String title) {
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue("no list item " + title, tapHomework(mHost, list, title));
    }
}

/*
 * A single JUnit test drives the app through mHost and the waits of EnglishJobTestBase. The fake
 * microphone sends a tone only while readWord or readSentenceAndSubmit have set it to speak. The
 * test reads the first word, backs out twice to the homework list and reopens the same entry, so
 * the second visit checks what the app kept on the device in between. The finished homework is
 * then read back from the test server's store by homework id hw113 and student id s1002.
 */
package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.gson.JsonArray;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishWordsReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Oral preview kept on the device: the first word is read, the student leaves and opens the homework
 * again from the list, goes on at the second word with the first one's score kept; the weak word is
 * redone from the words report (a take stopped too soon gets the code's own message) and its new
 * score is what gets submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishPreviewDraftJobTest extends EnglishJobTestBase {
    private static final String TITLE = "课前预习：Unit 3 Look at me";

    @Test
    public void draftResumesAndWeakWordIsRedone() {
        // The source is installed before login, so every take in this test reads from it; the flag
        // passed to readWord chooses tone or silence.
        microphone();
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        tap(TITLE);
        until(() -> mHost.top() instanceof EnglishSpeechCardActivity && text(R.id.tv_start_do_home_work).equals("开始做作业"));
        mHost.click(R.id.tv_start_do_home_work);
        until(() -> mHost.top() instanceof EnglishWordsSpeechActivity && text(R.id.tv_word).equals("face"));
        // With the tone on, face should rate 优秀, and the words report checks for that rating
        // later.
        readWord(true);
        mHost.click(R.id.v_left);
        // Leaving in the middle of the homework asks for confirmation; once 确定 is tapped, the card
        // offers 继续做作业 instead of 开始做作业.
        dialogButton("确定");
        until(() -> mHost.top() instanceof EnglishSpeechCardActivity);
        assertEquals("继续做作业", mHost.text(R.id.tv_start_do_home_work));
        mHost.click(R.id.v_left);
        until(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null);

        tap(TITLE);
        until(() -> mHost.top() instanceof EnglishSpeechCardActivity && text(R.id.tv_start_do_home_work).equals("继续做作业"));
        mHost.click(R.id.tv_start_do_home_work);
        // The homework resumes at nose, the word after the one already read, rather than at face.
        until(() -> mHost.top() instanceof EnglishWordsSpeechActivity && text(R.id.tv_word).equals("nose"));
        // This take is silent, so nose rates 待合格 and becomes the one weak word that the report
        // offers to redo.
        readWord(false);
        mHost.click(R.id.tv_go_on);
        until(() -> mHost.top() instanceof LocalEnglishWordsReportActivity);
        assertEquals("the earlier read is kept", "优秀", rowRank("face"));
        assertEquals("待合格", rowRank("nose"));
        assertNotNull(findByText(mHost.top().getWindow().getDecorView(), "共有1题待合格，立即去消灭吧~"));

        mHost.tap(findByText(mHost.top().getWindow().getDecorView(), "去消灭"));
        until(() -> mHost.top() instanceof EnglishWordsSpeechActivity && text(R.id.tv_word).equals("nose"));
        mHost.click(R.id.image_record);
        until(() -> shown(R.id.image_record_stop));
        // Stop is clicked right after the stop button shows, with no mHost.run in between, so the
        // take is too short and the words screen answers with its toast.
        mHost.click(R.id.image_record_stop);
        assertEquals("the code's own check", "录音时间太短，请重新录音", AppHost.latestToast());
        // Lets 400 ms of the host pass after the rejected take before readWord clicks record
        // again.
        mHost.run(400);
        readWord(true);
        mHost.click(R.id.tv_go_on);
        until(() -> mHost.top() instanceof LocalEnglishWordsReportActivity);
        assertEquals("优秀", rowRank("nose"));
        // With no weak word left, the banner that counts them is gone.
        assertNull(findByText(mHost.top().getWindow().getDecorView(), "共有1题待合格，立即去消灭吧~"));

        mHost.click(R.id.tv_next);
        until(() -> mHost.top() instanceof EnglishSentenceSpeechActivity && shown(R.id.iv_record));
        readSentenceAndSubmit();
        // The submission goes out from a started service, so the test waits until the server store
        // holds one for this homework and student.
        until(() -> sServer.store().submission("hw113", "s1002") != null);

        JsonArray results = sServer.store().submission("hw113", "s1002").getAsJsonArray("results");
        assertTrue(results.toString(), results.get(0).getAsJsonObject().get("score").getAsDouble() >= 85);
        // results[0] is face and results[1] is nose; nose must also score at least 85, so the
        // redone take was sent and not the silent one.
        assertTrue("the redone score replaces the low one: " + results, results.get(1).getAsJsonObject().get("score").getAsDouble() >= 85);
    }
}

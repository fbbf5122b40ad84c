/*
 * One end-to-end test runs the whole oral preview, pairing each screen action with an until wait
 * so nothing is checked before the app gets there. readWord returns the score dialog's rating,
 * AppHost.latestToast gives the message for a low or rejected take, and the server store returns
 * the JSON that the background service submitted. In that JSON, the results array holds the two
 * words and then the sentence, in that order. The rounded total from that submission is matched
 * against the list, the report card and the report of each card.
 */
package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishSentenceReportActivity;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishWordsReportActivity;
import com.iflytek.icola.student.modules.speech_homework.local_report.LocalEnglishWordsReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Oral preview from the program's start: each word and then the sentence of an English homework is
 * read into the microphone and scored through the app's engine, the silent word low and marked; the
 * homework submits in the background with its recording uploaded, and the list and its report show
 * the submitted scores.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishPreviewJobTest extends EnglishJobTestBase {
    private static final String TITLE = "课前预习：Unit 3 Look at me";

    @Test
    public void wordsAreReadScoredSubmittedAndReported() throws IOException {
        microphone();
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        tap(TITLE);
        until(() -> mHost.top() instanceof EnglishSpeechCardActivity && text(R.id.tv_start_do_home_work).equals("开始做作业"));
        mHost.click(R.id.tv_start_do_home_work);
        until(() -> mHost.top() instanceof EnglishWordsSpeechActivity);

        assertEquals("face", mHost.text(R.id.tv_word));
        // With the tone on, face rates 优秀; nose, read in silence, rates 待合格 and also shows the
        // low-score toast.
        assertEquals("优秀", readWord(true));
        mHost.click(R.id.tv_go_on);
        until(() -> text(R.id.tv_word).equals("nose"));
        assertEquals("待合格", readWord(false));
        assertEquals("得分过低，请认真朗读", AppHost.latestToast());
        mHost.click(R.id.tv_go_on);

        until(() -> mHost.top() instanceof LocalEnglishWordsReportActivity);
        // The local words report counts one word below passing: the silent nose.
        assertNotNull(findByText(mHost.top().getWindow().getDecorView(), "共有1题待合格，立即去消灭吧~"));
        mHost.click(R.id.tv_next);

        until(() -> mHost.top() instanceof EnglishSentenceSpeechActivity && shown(R.id.iv_record));
        assertEquals("This is my face.", mHost.text(R.id.tv_sentence));
        mHost.click(R.id.iv_record);
        until(() -> shown(R.id.image_record_stop));
        // Only 400 ms pass before stop, and the sentence screen rejects the take with its own
        // too-short toast, shorter than the one on the words screen.
        mHost.run(400);
        mHost.click(R.id.image_record_stop);
        assertEquals("the code's own check", "录音时间太短", AppHost.latestToast());
        mHost.run(400);
        // readSentenceAndSubmit records for 1.5 s, checks which audio is played back and confirms
        // the submit dialog.
        readSentenceAndSubmit();
        until(() -> sServer.store().submission("hw113", "s1002") != null);

        JsonArray results = sServer.store().submission("hw113", "s1002").getAsJsonArray("results");
        JsonObject face = results.get(0).getAsJsonObject();
        assertEquals("face", face.getAsJsonArray("read").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(face.toString(), face.get("score").getAsDouble() >= 85);
        // results[1] is the silent nose, and its score is exactly 0.
        assertEquals(0, results.get(1).getAsJsonObject().get("score").getAsDouble(), 0);
        JsonObject sentence = results.get(2).getAsJsonObject().getAsJsonArray("read").get(0).getAsJsonObject();
        String key = sentence.get("path").getAsString();
        // The sentence's path must end in .mp3; the part after its last slash is looked up by file
        // name among the server's uploads, where 0 means no such file.
        assertTrue("the recording is uploaded: " + key, key.endsWith(".mp3") && uploaded(key.substring(key.lastIndexOf('/') + 1)) > 0);
        assertTrue(sentence.toString(), sentence.get("score").getAsDouble() >= 85);
        // totalscore is rounded to the whole number on screen; for example, 61.6 would have to
        // show as 62分.
        long total = Math.round(sServer.store().submission("hw113", "s1002").get("totalscore").getAsDouble());
        until(() -> findByText(mHost.top().getWindow().getDecorView(), total + "分") != null);

        // The same list entry now opens the report card rather than the card for doing the
        // homework.
        tap(TITLE);
        until(() -> mHost.top() instanceof EnglishSpeechReportCardActivity
                && findByText(mHost.top().getWindow().getDecorView(), "待合格") != null);
        assertEquals(String.valueOf(total), mHost.text(R.id.tv_score));

        // the words card's own report: each word's rating; the next card's, the sentence's: what was read, with its recording
        AdapterView<?> cards = mHost.top().findViewById(R.id.all_list);
        // Item 0 is the words card; its report comes from online_report this time, yet it must
        // show the same ratings as the local one.
        mHost.tapItem(cards, 0);
        until(() -> mHost.top() instanceof EnglishWordsReportActivity && findByText(mHost.top().getWindow().getDecorView(), "nose") != null);
        assertEquals("优秀", rowRank("face"));
        assertEquals("待合格", rowRank("nose"));
        mHost.click(R.id.tv_next);
        until(() -> mHost.top() instanceof EnglishSentenceReportActivity
                && findByText(mHost.top().getWindow().getDecorView(), "This is my face.") != null);
        // The row that holds the sentence text also holds the student's own recording button.
        View row = (View) findByText(mHost.top().getWindow().getDecorView(), "This is my face.").getParent();
        assertTrue(AppHost.seen(row.findViewById(R.id.iv_my_audio)));
    }
}

/*
 * Starts from login, finds the homework titled TITLE in the list (loading more pages as needed),
 * reads the whole article with voice on, then reads it sentence by sentence with the second
 * sentence silent. It then runs the commit service and checks both the stored submission and the
 * report screens. The static flag sVoice decides whether a take carries voice, and it is set
 * before each take starts. row reads sentence rows from whatever activity is on top, so it returns
 * null until that screen is laid out.
 */
package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishIntensiveTrainingReportDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Intensive training's articles from the program's start: the whole article is read into the
 * microphone and scored on the screen, then the article sentence by sentence, the second sentence
 * left silent and marked failed; the homework submits in the background with the recordings
 * uploaded, and the report shows the submitted scores, the silent sentence's as 0.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishArticleJobTest extends EnglishJobTestBase {
    private static final String TITLE = "听说专练：Unit 3 My Family";

    @Test
    public void articleAndSentencesReadSubmittedAndReported() throws IOException {
        microphone();
        // Granting both permissions through the Robolectric shadow application makes the app's
        // permission checks pass before recording starts.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RecyclerView works = mHost.top().findViewById(R.id.rcv_homework_list);
        // Waiting for more than four items means a first page has arrived before the title is
        // searched for.
        mHost.runUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() > 4, 60000);
        while (!tapHomework(mHost, works, TITLE)) {
            // The count is captured before load-more, so the wait can tell when the list has
            // grown. If tapHomework keeps returning false, each round loads one more page.
            int loaded = works.getAdapter().getItemCount();
            ((RefreshLayout) works.getParent()).autoLoadMore();
            until(() -> works.getAdapter().getItemCount() > loaded);
        }
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingCardActivity && text(R.id.tv_type).equals("01课文朗读"));
        mHost.click(R.id.tv_start_do_home_work);

        // the whole article, read aloud: scored on the screen
        until(() -> mHost.top() instanceof EnglishArticleEvaluateActivity && shown(R.id.image_record));
        // Set before the record tap, so the take has voice from its start.
        sVoice = true;
        mHost.click(R.id.image_record);
        until(() -> shown(R.id.image_record_stop));
        speak(3000);
        mHost.click(R.id.image_record_stop);
        // tv_go_on is tapped next, so the wait also covers it becoming enabled.
        until(() -> shown(R.id.tv_score_result) && mHost.top().findViewById(R.id.tv_go_on).isEnabled());
        // Kept to compare exactly with the article score the server stores in results[0].
        int articleScore = Integer.parseInt(mHost.text(R.id.tv_score_result));
        assertTrue("article scored " + articleScore, articleScore >= 85);
        mHost.click(R.id.tv_go_on);

        // sentence by sentence: the first read, the second left silent
        until(() -> mHost.top() instanceof EnglishArticleParagraphEvaluateActivity && row(0) != null);
        mHost.run(1000); // the open sentence's example reading starts first
        // The same iv_record button starts the take and, when tapped again after speak, stops it.
        mHost.tap(row(0).findViewById(R.id.iv_record));
        speak(1500);
        mHost.tap(row(0).findViewById(R.id.iv_record));
        until(() -> row(0) != null && row(0).findViewById(R.id.score_container).isShown());
        assertTrue(Integer.parseInt(mHost.text(row(0).findViewById(R.id.tv_score_result))) >= 85);
        until(() -> row(1) != null && row(1).findViewById(R.id.record_container).isShown());
        // Cleared before the second sentence's take, so that whole recording is silent.
        sVoice = false;
        mHost.run(1000);
        mHost.tap(row(1).findViewById(R.id.iv_record));
        speak(1500);
        mHost.tap(row(1).findViewById(R.id.iv_record));
        until(() -> row(1).findViewById(R.id.score_container).isShown() && row(1).findViewById(R.id.tv_next_paragraph).isEnabled() && noDialog());
        assertEquals("0", mHost.text(row(1).findViewById(R.id.tv_score_result)));
        assertEquals(R.drawable.student_icon_bu_he_ge, shadowOf(row(1).findViewById(R.id.iv_result).getBackground()).getCreatedFromResId());
        mHost.tap(row(1).findViewById(R.id.tv_next_paragraph));
        confirmDialog();
        // Robolectric does not run started services by itself, so the commit service is run here
        // before waiting for the stored submission.
        runStartedServices(CommitEnglishIntensiveTrainingHomeworkService.class);
        until(() -> sServer.store().submission("hw20a", "s1002") != null);

        // what the server keeps: the article's recording and score, each sentence's recording and score
        JsonObject sub = sServer.store().submission("hw20a", "s1002");
        // results[0] is the whole article, with answer and score. results[1] holds the sentences
        // under "read", in reading order.
        JsonArray results = sub.getAsJsonArray("results");
        String recording = results.get(0).getAsJsonObject().get("answer").getAsString();
        // Only the file name after the last '/' is looked up among uploads, so ".../a.mp3" becomes
        // "a.mp3". With no '/', lastIndexOf gives -1, +1 gives 0, and the whole string is used.
        assertTrue(recording, uploaded(recording.substring(recording.lastIndexOf('/') + 1)) > 0);
        // The delta of 0 requires an exact match; the int screen score is promoted to double for
        // the comparison.
        assertEquals(articleScore, results.get(0).getAsJsonObject().get("score").getAsDouble(), 0);
        JsonArray reads = results.get(1).getAsJsonObject().getAsJsonArray("read");
        String first = reads.get(0).getAsJsonObject().get("path").getAsString();
        assertTrue(first, uploaded(first.substring(first.lastIndexOf('/') + 1)) > 0);
        assertEquals(0, reads.get(1).getAsJsonObject().get("score").getAsDouble(), 0);

        // the report: the total, and the sentences with their scores
        long total = Math.round(sub.get("totalscore").getAsDouble());
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity
                && findByText(mHost.top().getWindow().getDecorView(), "02 分句朗读") != null);
        assertEquals(String.valueOf(total), mHost.text(R.id.tv_correct_rate));
        mHost.run(200);
        // The parent of the label is the tappable row.
        mHost.tap((View) findByText(mHost.top().getWindow().getDecorView(), "02 分句朗读").getParent());
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportDetailActivity
                && findByText(mHost.top().getWindow().getDecorView(), "Sit down, please.") != null);
        View silent = (View) findByText(mHost.top().getWindow().getDecorView(), "Sit down, please.").getParent();
        assertEquals("0分", mHost.text(silent.findViewById(R.id.tv_score)));
    }

    /** The sentence row at that place on the sentence-by-sentence screen. */
    private View row(int position) {
        // rows is null while another screen is on top, and the holder is null while that position
        // is not laid out. Either way callers get null and keep waiting.
        RecyclerView rows = mHost.top().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = rows == null ? null : rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}

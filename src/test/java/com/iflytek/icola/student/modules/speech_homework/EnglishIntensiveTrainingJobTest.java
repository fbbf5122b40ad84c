package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishIntensiveTrainingReportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Intensive training from the program's start: a word is read into the microphone and scored,
 * a listening drill answered wrong is marked wrong and a translation answered right; the homework
 * submits in the background with the recording uploaded, and the report shows the wrong drill.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishIntensiveTrainingJobTest extends EnglishJobTestBase {
    private static final String TITLE = "听说专练：Unit 2 Colours";

    @Test
    public void wordIsReadDrillsCheckedSubmittedAndReported() throws IOException {
        microphone();
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        tap(TITLE);
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingCardActivity && text(R.id.tv_type).equals("01单词练习"));
        mHost.click(R.id.tv_start_do_home_work);
        until(() -> mHost.top() instanceof EnglishWordsTrainingActivity && in(R.id.words_read_view, R.id.image_record).isShown());

        // read the word: record, let the microphone run a second, stop, and see it scored
        sVoice = true;
        mHost.tap(in(R.id.words_read_view, R.id.image_record));
        until(() -> in(R.id.words_read_view, R.id.image_record_stop).isShown());
        speak(1500);
        mHost.tap(in(R.id.words_read_view, R.id.image_record_stop));
        // "go on" moves on once the word is scored: the next question is the first one not done
        until(() -> {
            if (noDialog() && AppHost.seen(in(R.id.words_read_view, R.id.tv_go_on)) && in(R.id.words_read_view, R.id.tv_go_on).isEnabled()) {
                mHost.tap(in(R.id.words_read_view, R.id.tv_go_on));
            }
            return in(R.id.words_sound_select_word_view, R.id.speech_select_view_a).isShown();
        });

        // listen and choose: "red" where "green" was said is marked wrong
        mHost.tap(in(R.id.words_sound_select_word_view, R.id.speech_select_view_a));
        mHost.tap(in(R.id.words_sound_select_word_view, R.id.tv_go_on));
        ImageView mark = (ImageView) in(R.id.words_sound_select_word_view, R.id.speech_select_view_a, R.id.iv_show_result);
        until(() -> AppHost.seen(mark));
        assertEquals(R.drawable.student_icon_speech_error, shadowOf(mark.getDrawable()).getCreatedFromResId());
        speak(1600); // the button takes one press in 1.5 s of the device's clock
        mHost.tap(in(R.id.words_sound_select_word_view, R.id.tv_go_on));

        // English to Chinese, answered right; the last question offers the submit
        until(() -> in(R.id.words_en2cn_view, R.id.speech_select_view_b).isShown());
        mHost.tap(in(R.id.words_en2cn_view, R.id.speech_select_view_b));
        mHost.tap(in(R.id.words_en2cn_view, R.id.tv_go_on));
        confirmDialog();
        runStartedServices(CommitEnglishIntensiveTrainingHomeworkService.class);
        until(() -> sServer.store().submission("hw106", "s1002") != null);

        JsonArray results = sServer.store().submission("hw106", "s1002").getAsJsonArray("results");
        String recording = results.get(0).getAsJsonObject().get("answer").getAsString();
        assertTrue("the recording is uploaded: " + recording, recording.endsWith(".mp3") && uploaded(recording.substring(recording.lastIndexOf('/') + 1)) > 0);
        assertTrue(results.toString(), results.get(0).getAsJsonObject().get("score").getAsDouble() >= 85);
        assertEquals("red", results.get(1).getAsJsonObject().get("answer").getAsString());
        assertEquals(0, results.get(1).getAsJsonObject().get("score").getAsDouble(), 0);
        assertEquals(100, results.get(2).getAsJsonObject().get("score").getAsDouble(), 0);

        // the report opens once it is in: its total, and the words' item
        long total = Math.round(sServer.store().submission("hw106", "s1002").get("totalscore").getAsDouble());
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity
                && findByText(mHost.top().getWindow().getDecorView(), "01 单词拼读") != null);
        assertEquals(String.valueOf(total), mHost.text(R.id.tv_correct_rate));
        mHost.run(200);
        mHost.tap((View) findByText(mHost.top().getWindow().getDecorView(), "01 单词拼读").getParent());

        // the word "green" with its listening drill marked wrong
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportDetailActivity
                && findByText(mHost.top().getWindow().getDecorView(), "green") != null);
        mHost.tap((View) findByText(mHost.top().getWindow().getDecorView(), "green").getParent().getParent());
        until(() -> findByText(mHost.top().getWindow().getDecorView(), "听音选词") != null);
        View row = (View) findByText(mHost.top().getWindow().getDecorView(), "听音选词").getParent();
        assertEquals(R.drawable.img_single_student_answer_detail_wrong_red,
                shadowOf(row.findViewById(R.id.word_report_detail_child_tag).getBackground()).getCreatedFromResId());
    }
}

package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.online_report.EnglishIntensiveTrainingReportDetailActivity;
import com.iflytek.service.MediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;

/**
 * A dialogue with roles from the program's start: past the guide, the partner's lines play their
 * example readings and the student's are read into the microphone (a take stopped within a second
 * is not scored and is recorded again), one of them in silence; the roles
 * swap and the other lines are read; the homework submits with the recordings, and the report
 * shows each line's score, the silent one low.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishDramaJobTest extends EnglishJobTestBase {
    private static final String TITLE = "听说专练：At the zoo";
    private ServiceController<MediaService> mPlayer;

    @Test
    public void linesAreReadInBothRolesSubmittedAndReported() throws IOException {
        openDialogue();

        // the student reads lines 2 and 4 ("Me too." in silence), then, roles swapped, lines 1 and 3
        for (String line : new String[]{"It is a panda.", "Me too.", "Hello, what is this?", "I like pandas."}) {
            // the voice is set before the take starts by itself, so it is heard from its first word
            sVoice = !line.equals("Me too.");
            until(() -> playStartedAudio() && shown(R.id.image_record_stop));
            assertTrue(line, findByText(mHost.top().findViewById(R.id.recycler_view), line) != null);
            if (line.startsWith("It is")) {
                // the partner's next line reads in its own bubble (dimmed until its turn: 3 at least)
                TextView partner = (TextView) findByText(mHost.top().findViewById(R.id.recycler_view), "I like pandas.");
                assertEquals("I like pandas.", mHost.text(partner));
                assertTrue("contrast " + AppHost.contrast(partner), AppHost.contrast(partner) >= 3);
                // a take stopped within a second is not scored: the line is recorded again
                mHost.click(R.id.image_record_stop);
                assertEquals("录音时间太短，请重新录音", AppHost.latestToast());
                assertEquals(null, score(line));
                until(() -> shown(R.id.image_record));
                mHost.click(R.id.image_record);
            }
            speak(1500);
            mHost.click(R.id.image_record_stop);
            // the line shows the score the evaluator gave it
            until(() -> score(line) != null);
            int score = Integer.parseInt(score(line));
            assertTrue(line + " scored " + score, sVoice ? score >= 85 : score < 60);
        }
        until(() -> playStartedAudio() && shown(R.id.bottom_container));

        assertEquals("提交", mHost.text(R.id.tv_next));
        mHost.click(R.id.tv_next);
        confirmDialog();
        runStartedServices(CommitEnglishIntensiveTrainingHomeworkService.class);
        until(() -> sServer.store().submission("hw20r01", "s1403") != null);

        JsonArray read = sServer.store().submission("hw20r01", "s1403").getAsJsonArray("results")
                .get(0).getAsJsonObject().getAsJsonArray("read");
        assertEquals(read.toString(), 4, read.size());
        for (int i = 0; i < 4; i++) {
            JsonObject line = read.get(i).getAsJsonObject();
            String path = line.get("path").getAsString();
            assertTrue("the recording is uploaded: " + path, uploaded(path.substring(path.lastIndexOf('/') + 1)) > 0);
            assertTrue(line.toString(), i == 3 ? line.get("score").getAsDouble() < 60 : line.get("score").getAsDouble() >= 85);
            // each word read well is marked 0, a missed one 1
            assertTrue(line.toString(), line.get("cellstatus").getAsString().matches(i == 3 ? ".*1.*" : "0+"));
        }

        // the report: the dialogue's item, and each line with the score it was sent with
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity
                && findByText(mHost.top().getWindow().getDecorView(), "01 情景对话") != null);
        mHost.run(200);
        mHost.tap((View) findByText(mHost.top().getWindow().getDecorView(), "01 情景对话").getParent());
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportDetailActivity
                && ((RecyclerView) mHost.top().findViewById(R.id.rv_container)).getAdapter().getItemCount() > 3);
        ((RecyclerView) mHost.top().findViewById(R.id.rv_container)).scrollToPosition(3);
        until(() -> findByText(mHost.top().getWindow().getDecorView(), "Amy: Me too.") != null);
        View row = (View) findByText(mHost.top().getWindow().getDecorView(), "Amy: Me too.").getParent();
        assertEquals(Math.round(read.get(3).getAsJsonObject().get("score").getAsDouble()) + "分",
                mHost.text(row.findViewById(R.id.tv_score)));
    }

    /** From the program's start to the dialogue's practice: the list, the card, the guide. */
    private void openDialogue() {
        microphone();
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu016", "circle1616");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(tapHomework(mHost, list, TITLE));
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingCardActivity && text(R.id.tv_type).equals("01情景对话"));
        // the guide (the button takes a press a second): two steps, then start; the practice opens after its countdown
        until(() -> {
            if (mHost.top() instanceof EnglishIntensiveTrainingCardActivity) {
                mHost.click(R.id.tv_start_do_home_work);
            }
            return mHost.top() instanceof EnglishDramaPreActivity && shown(R.id.tv_left);
        });
        mHost.click(R.id.tv_left);
        until(() -> text(R.id.tv_left).equals(mApp.getString(R.string.student_text_go_on_2)));
        mHost.click(R.id.tv_left);
        until(() -> !text(R.id.tv_right).isEmpty());
        assertEquals("开始练习", mHost.text(R.id.tv_right));
        mHost.click(R.id.tv_right);
        until(() -> mHost.top() instanceof EnglishDramaActivity);
    }

    /** The score shown beside that line of the dialogue, or null while it shows none. */
    private String score(String line) {
        View text = findByText(mHost.top().findViewById(R.id.recycler_view), line);
        TextView score = text == null ? null : ((View) text.getParent()).findViewById(R.id.tv_score);
        return AppHost.shownText(score);
    }

    /** As Android would: the player service plays what the app asks for (the partner's lines). */
    private boolean playStartedAudio() {
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (MediaService.class.getName().equals(intent.getComponent().getClassName())) {
                mPlayer = mPlayer == null ? Robolectric.buildService(MediaService.class, intent).create() : mPlayer.withIntent(intent);
                mPlayer.startCommand(0, 1);
            }
        }
        return true;
    }
}

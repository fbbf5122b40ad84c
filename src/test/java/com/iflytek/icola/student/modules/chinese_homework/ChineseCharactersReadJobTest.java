package com.iflytek.icola.student.modules.chinese_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.iflytek.icola.student.modules.recite.ReciteJobTest.scoreShown;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseCharactersEvaluateActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseWordsEvaluateActivity;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * From the start, characters and words: the read-aloud homework hw21r opens its card of
 * characters; each shows its pinyin and its stroke order (the stroke track served, handed to the
 * stroke page) and is read into the microphone and scored, the one read in silence low; the card of
 * words follows, read and scored the same way; the homework submits with each one's score.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseCharactersReadJobTest extends LoginTestBase {

    @Test
    public void eachCharacterAndWordReadIsScoredAndSubmitted() {
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = loginStu001ToList();
        tapHomeworkLoadingMore(list, "朗读生字词：大 山 秋天");

        mHost.runUntil(() -> mHost.top() instanceof ChinesePreviewHomeworkCardActivity
                && findByText(mHost.top().getWindow().getDecorView(), "开始评测") != null, 60000);
        mHost.click(R.id.tv_start_do_home_work);
        Activity read = mHost.runUntil(() -> mHost.top() instanceof ChineseCharactersEvaluateActivity
                && findByText(mHost.top().getWindow().getDecorView(), "dà") != null, 60000);
        assertNotNull(mHost.describe(), findByText(read.getWindow().getDecorView(), "dà"));
        // the stroke track, fetched from the server, is what the stroke page gets
        ShadowWebView strokes = shadowOf((android.webkit.WebView) read.findViewById(R.id.web_character));
        mHost.runUntil(() -> String.valueOf(strokes.getLastLoadedUrl()).contains("ChineseWord=大"), 60000);
        assertTrue(strokes.getLastLoadedUrl(), strokes.getLastLoadedUrl().startsWith(
                "file:///android_asset/chinese_stroke/app/views/App/StrokeInfo.html?ChineseWord=大&strokeNum=3"));

        int high = read(read, 1);
        assertTrue(mHost.describe(), high >= 85);
        mHost.runUntil(() -> scoreShown(mHost) == null, 60000);
        mHost.tap(read.findViewById(R.id.tv_go_on));
        mHost.runUntil(() -> findByText(read.getWindow().getDecorView(), "shān") != null, 60000);
        int low = read(read, 0);
        assertTrue(mHost.describe(), low < 60);
        mHost.runUntil(() -> scoreShown(mHost) == null, 60000);
        mHost.tap(read.findViewById(R.id.tv_go_on));

        // the card's words follow on their own screen, each character under its pinyin
        Activity words = mHost.runUntil(() -> mHost.top() instanceof ChineseWordsEvaluateActivity
                && findByText(mHost.top().getWindow().getDecorView(), "tiān") != null, 60000);
        assertNotNull(mHost.describe(), findByText(words.getWindow().getDecorView(), "tiān"));
        int word = read(words, 1);
        assertTrue(mHost.describe(), word >= 85);
        mHost.runUntil(() -> scoreShown(mHost) == null && findByText(words.getWindow().getDecorView(), "提交") != null, 60000);
        mHost.tap(words.findViewById(R.id.tv_go_on));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成全部练习，确定提交吗？") != null, 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        runStartedServices(HomeworkSubmitService.class);
        mHost.runUntil(() -> sServer.store().submission("hw21r", "s1001") != null, 60000);
        JsonObject sub = sServer.store().submission("hw21r", "s1001");
        assertNotNull(mHost.describe(), sub);
        assertEquals(30 * high / 100.0 + 30 * low / 100.0 + 40 * word / 100.0, sub.get("totalscore").getAsDouble(), 0.01);
    }

    /** Reads the open character for two seconds (voice 1, silence 0) and returns the score shown. */
    private int read(Activity screen, int voice) {
        Microphone.hears(new double[] {2, voice});
        mHost.tap(screen.findViewById(R.id.image_record));
        Microphone.awaitHeard(mHost, 2);
        Microphone.off();
        mHost.tap(screen.findViewById(R.id.image_record_stop));
        mHost.runUntil(() -> scoreShown(mHost) != null, 60000);
        assertNotNull(mHost.describe(), scoreShown(mHost));
        return Integer.parseInt(scoreShown(mHost));
    }
}

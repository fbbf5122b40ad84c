package com.iflytek.icola.student.modules.chinese_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.iflytek.icola.student.modules.recite.ReciteJobTest.scoreShown;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportDetailActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.NewChineseArticleEvaluateActivity;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.service.MediaService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * From the start: the read-aloud homework (hw101, not yet done by stu001) opens its card, and
 * its texts are read sentence by sentence into the microphone (a sentence opening with its example
 * reading played), each scored by the evaluator (the
 * sentence read in silence low); the homework submits in the background with the scores shown,
 * and its report then shows them, each text's score rated in its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReadAloudJobTest extends LoginTestBase {

    /** What the device's player was given to play. */
    private final List<DataSource> mPlayed = new ArrayList<>();

    @Test
    public void eachSentenceReadIsScoredAndSubmitted() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            mPlayed.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = loginStu001ToList();
        ((RefreshLayout) list.getParent()).autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue(tapHomework(mHost, list, "朗读《秋天的雨》"));

        mHost.runUntil(() -> mHost.top() instanceof ChinesePreviewHomeworkCardActivity
                && findByText(mHost.top().getWindow().getDecorView(), "开始评测") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "开始评测"));
        mHost.click(R.id.tv_start_do_home_work);
        Activity read = mHost.runUntil(() -> mHost.top() instanceof NewChineseArticleEvaluateActivity
                && findByText(mHost.top().getWindow().getDecorView(), "秋天的雨，是一把钥匙。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(read.getWindow().getDecorView(), "秋天的雨，是一把钥匙。"));

        // the first sentence read aloud scores high; the next row opens, read in silence it scores low
        int high = read(read, 1);
        // the sentence opened playing its example reading, which the server serves
        String example = sServer.url() + "/chinese/audio/q101-1-1.wav";
        assertEquals(DataSource.toDataSource(example), mPlayed.get(0));
        assertEquals("audio/wav", new URL(example).openConnection(Proxy.NO_PROXY).getContentType());
        assertTrue(mHost.describe(), high >= 85);
        mHost.runUntil(() -> scoreShown(mHost) == null && findByText(read.getWindow().getDecorView(), "2/2") != null, 60000);
        int low = read(read, 0);
        assertTrue(mHost.describe(), low < 60);
        mHost.runUntil(() -> scoreShown(mHost) == null, 60000);
        mHost.tap(findByText(read.getWindow().getDecorView(), "继续"));

        // the next card's text opens by itself; its end submits in the background
        Activity next = mHost.runUntil(() -> mHost.top() instanceof NewChineseArticleEvaluateActivity && mHost.top() != read
                && findByText(mHost.top().getWindow().getDecorView(), "秋天的雨，有一盒五彩缤纷的颜料。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(next.getWindow().getDecorView(), "秋天的雨，有一盒五彩缤纷的颜料。"));
        int last = read(next, 1);
        mHost.runUntil(() -> scoreShown(mHost) == null, 60000);
        mHost.tap(findByText(next.getWindow().getDecorView(), "提交"));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成全部练习，确定提交吗？") != null, 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        runStartedServices(HomeworkSubmitService.class);
        mHost.runUntil(() -> sServer.store().submission("hw101", "s1001") != null, 60000);
        JsonObject sub = sServer.store().submission("hw101", "s1001");
        assertNotNull(mHost.describe(), sub);
        // each text weighs 50: the first the mean of its two sentences
        assertEquals(50 * (high + low) / 2.0 / 100 + 50 * last / 100.0, sub.get("totalscore").getAsDouble(), 0.01);

        // the card closes and the list, told of the submission, opens the homework's report: it
        // shows the total and each text's score as submitted
        String total = String.valueOf(Math.round(sub.get("totalscore").getAsDouble()));
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportActivity
                && findByText(mHost.top().findViewById(R.id.rv_container), last + "分") != null, 60000);
        RecyclerView rows = report.findViewById(R.id.rv_container);
        assertNotNull(mHost.describe(), findByText(rows, last + "分"));
        assertNotNull(findByText(rows, Math.round((high + low) / 2.0) + "分"));
        assertNotNull(findByText(report.findViewById(R.id.homework_report_score), total));
        mHost.tap(rows.getChildAt(0));
        // its detail rates the text's score (the mean of a sentence read well and one in silence)
        mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportDetailActivity
                && findByText(mHost.top().getWindow().getDecorView(), "待合格") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "待合格"));
    }

    /**
     * Listens to the open sentence's example reading (the device's player service plays what the
     * app asks for), then reads the sentence for two seconds (voice 1, silence 0) and returns the
     * score shown.
     */
    private int read(Activity screen, int voice) {
        int played = mPlayed.size();
        runStartedServices(MediaService.class);
        mHost.runUntil(() -> mPlayed.size() > played, 60000);
        assertTrue(mHost.describe(), mPlayed.size() > played);
        assertNotEquals(mApp.getString(R.string.student_audio_file_not_exit_hint), AppHost.latestToast());
        Microphone.hears(new double[] {2, voice});
        mHost.tap(shownRecordButton(screen));
        Microphone.awaitHeard(mHost, 2);
        Microphone.off();
        mHost.tap(shownRecordButton(screen));
        mHost.runUntil(() -> scoreShown(mHost) != null, 60000);
        assertNotNull(mHost.describe(), scoreShown(mHost));
        return Integer.parseInt(scoreShown(mHost));
    }

    private static View shownRecordButton(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static View find(View view) {
        if (view.getId() == R.id.iv_record && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

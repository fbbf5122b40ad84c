package com.iflytek.icola.student.modules.chinese_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportDetailActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.NewChineseArticleEvaluateActivity;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1 from the start: the read-aloud homework (hw101, not yet done by stu001) opens its card, and
 * its texts are read sentence by sentence into the microphone, each scored by the evaluator (the
 * sentence read in silence low); the homework submits in the background with the scores shown,
 * and its report then shows them, each text's score rated in its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReadAloudJobTest extends LoginTestBase {

    @Test
    public void eachSentenceReadIsScoredAndSubmitted() {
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
        assertTrue(mHost.describe(), high >= 85);
        mHost.runUntil(() -> scoreShown() == null && findByText(read.getWindow().getDecorView(), "2/2") != null, 60000);
        int low = read(read, 0);
        assertTrue(mHost.describe(), low < 60);
        mHost.runUntil(() -> scoreShown() == null, 60000);
        findByText(read.getWindow().getDecorView(), "继续").performClick();

        // the next card's text opens by itself; its end submits in the background
        Activity next = mHost.runUntil(() -> mHost.top() instanceof NewChineseArticleEvaluateActivity && mHost.top() != read
                && findByText(mHost.top().getWindow().getDecorView(), "秋天的雨，有一盒五彩缤纷的颜料。") != null, 60000);
        assertNotNull(mHost.describe(), findByText(next.getWindow().getDecorView(), "秋天的雨，有一盒五彩缤纷的颜料。"));
        int last = read(next, 1);
        mHost.runUntil(() -> scoreShown() == null, 60000);
        findByText(next.getWindow().getDecorView(), "提交").performClick();
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成全部练习，确定提交吗？") != null, 60000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        runStartedServices(HomeworkSubmitService.class);
        mHost.runUntil(() -> sServer.store().submission("hw101", "s1001") != null, 60000);
        JsonObject sub = sServer.store().submission("hw101", "s1001");
        assertNotNull(mHost.describe(), sub);
        // each text weighs 50: the first the mean of its two sentences
        assertEquals(50 * (high + low) / 2.0 / 100 + 50 * last / 100.0, sub.get("totalscore").getAsDouble(), 0.01);

        // the card closes; the homework's report shows the total and each text's score as submitted
        mHost.runUntil(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null, 60000);
        assertTrue(tapHomework(mHost, list, "朗读《秋天的雨》"));
        String total = String.valueOf(Math.round(sub.get("totalscore").getAsDouble()));
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportActivity
                && findByText(mHost.top().findViewById(R.id.rv_container), last + "分") != null, 60000);
        RecyclerView rows = report.findViewById(R.id.rv_container);
        assertNotNull(mHost.describe(), findByText(rows, last + "分"));
        assertNotNull(findByText(rows, Math.round((high + low) / 2.0) + "分"));
        assertNotNull(findByText(report.findViewById(R.id.homework_report_score), total));
        rows.getChildAt(0).performClick();
        // its detail rates the text's score (the mean of a sentence read well and one in silence)
        mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportDetailActivity
                && findByText(mHost.top().getWindow().getDecorView(), "待合格") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "待合格"));
    }

    /** Reads the open sentence for two seconds (voice 1, silence 0) and returns the score shown. */
    private int read(Activity screen, int voice) {
        Microphone.hears(new double[] {2, voice});
        shownRecordButton(screen).performClick();
        Microphone.awaitHeard(mHost, 2);
        Microphone.off();
        shownRecordButton(screen).performClick();
        mHost.runUntil(() -> scoreShown() != null, 60000);
        assertNotNull(mHost.describe(), scoreShown());
        return Integer.parseInt(scoreShown());
    }

    /** The score in the rank dialog over the screen, or null while none shows. */
    private static String scoreShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView score = dialog == null ? null : dialog.findViewById(R.id.tv_score);
        return score == null || !dialog.isShowing() || score.getText().length() == 0 ? null : score.getText().toString();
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

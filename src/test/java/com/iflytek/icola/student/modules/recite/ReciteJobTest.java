package com.iflytek.icola.student.modules.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.Microphone;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewReciteWorkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.modules.recite.activity.LessonReciteActivity;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recitation from the start: the recitation homework's card opens the recite screen, the recording
 * streams over the app's channel to the recite service, and the text shows each word recited in
 * its mark; the words said in silence stay marked missed. The score shown (the share of the text
 * recited) is submitted in the background with the recording uploaded, and the report shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReciteJobTest extends LoginTestBase {
    private static final String POEM = "远上寒山石径斜，白云生处有人家。停车坐爱枫林晚，霜叶红于二月花。";

    @Test
    public void recitedWordsAreMarkedAndSilentOnesMissed() {
        loginAs("stu002", "xyz67890");
        Activity recite = openRecitation(mHost, mApp);

        // the first two lines and 停车 said (16 characters at the service's 0.2 s each), then silence
        Microphone.hears(new double[] {3.2, 1});
        mHost.tap(recite.findViewById(R.id.iv_record));
        Microphone.awaitHeard(mHost, 7);
        Microphone.off();
        mHost.tap(recite.findViewById(R.id.iv_record));
        TextView text = recite.findViewById(R.id.tv_lesson_content);
        mHost.runUntil(() -> POEM.equals(text.getText().toString()), 60000);
        assertEquals(POEM, mHost.text(text));
        int missed = ContextCompat.getColor(mApp, com.iflytek.icola.common.R.color.color_leaky_recite);
        assertNotEquals(missed, colourAt(text, POEM.indexOf('远')));
        assertNotEquals(missed, colourAt(text, POEM.indexOf('车')));
        assertEquals(missed, colourAt(text, POEM.indexOf('坐')));
        assertEquals(missed, colourAt(text, POEM.indexOf('花')));

        // the score the screen gives is what is submitted, with the recording uploaded
        mHost.runUntil(() -> scoreShown(mHost) != null, 60000);
        String shown = scoreShown(mHost);
        assertNotNull(mHost.describe(), shown);
        // 16 of the poem's 28 characters recited: the service scores the take 16/28 of full, the
        // similarity of the text recited weighs it by 16/28 again, the silence after lowers fluency
        assertEquals(31, Integer.parseInt(shown), 1);
        mHost.runUntil(() -> recite.findViewById(R.id.tv_next_paragraph).isEnabled(), 60000);
        mHost.tap(recite.findViewById(R.id.tv_next_paragraph));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已完成全部练习，确定提交吗？") != null, 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // the system runs the submit service the card started
        runStartedServices(HomeworkSubmitService.class);
        mHost.runUntil(() -> sServer.store().submission("hw109", "s1002") != null, 60000);
        JsonObject sub = sServer.store().submission("hw109", "s1002");
        assertNotNull(sub);
        assertEquals(Integer.parseInt(shown), sub.get("totalscore").getAsDouble(), 0.5);
        JsonObject read = sub.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("read").get(0).getAsJsonObject();
        assertTrue(read.toString(), read.get("path").getAsString().startsWith(sServer.url()));

        // the card closes and the list, told of the submission, opens the homework's report: it
        // shows the score as submitted
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ChineseReadAloudHomeworkReportActivity
                && findByText(mHost.top().findViewById(R.id.rv_container), shown + "分") != null, 60000);
        assertNotNull(mHost.describe(), findByText(report.findViewById(R.id.rv_container), shown + "分"));
        assertNotNull(findByText(report.findViewById(R.id.homework_report_score), shown));
    }

    /** The score in the rank dialog over a speech screen (recite, read aloud), as a user reads it, or null while none shows. */
    public static String scoreShown(AppHost host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView score = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_score);
        return score == null || !AppHost.seen(score) || score.getText().length() == 0 ? null : host.text(score);
    }

    /** The colour of the innermost colour span over the character at. */
    static int colourAt(TextView text, int at) {
        ForegroundColorSpan[] spans = ((Spanned) text.getText()).getSpans(at, at + 1, ForegroundColorSpan.class);
        int colour = 0;
        int width = Integer.MAX_VALUE;
        for (ForegroundColorSpan span : spans) {
            int w = ((Spanned) text.getText()).getSpanEnd(span) - ((Spanned) text.getText()).getSpanStart(span);
            if (w <= width) {
                width = w;
                colour = span.getForegroundColor();
            }
        }
        return colour;
    }

    /** From the list in front, the recitation homework's card, then its recite screen. */
    static Activity openRecitation(AppHost host, Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = host.top().findViewById(R.id.rcv_homework_list);
        host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4, 60000);
        ((RefreshLayout) list.getParent()).autoLoadMore();
        host.runUntil(() -> list.getAdapter().getItemCount() > 14, 60000);
        assertTrue(tapHomework(host, list, "背诵：《山行》"));
        host.runUntil(() -> host.top() instanceof ChinesePreviewReciteWorkCardActivity
                && findByText(host.top().getWindow().getDecorView(), app.getString(R.string.student_btn_start_recite)) != null, 60000);
        host.click(R.id.tv_start_do_home_work);
        Activity recite = host.runUntil(() -> host.top() instanceof LessonReciteActivity, 60000);
        assertTrue(host.describe(), recite instanceof LessonReciteActivity);
        return recite;
    }
}

package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.router.router.ui.UIRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class-comment link comment_stu://ai_paper opens the student's composition, and its report
 * is the one the server counted from the text stu001 wrote (data.json: too short for the task);
 * a classmate's composition (stu002's) opens from its link too, under her name, with her report.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionLinkJobTest extends LoginTestBase {

    @Test
    public void theAiPaperLinkOpensTheCompositionAndItsReport() {
        loginAs("stu001", "abc12345");
        mHost.click(R.id.v_right);
        mHost.runUntil(() -> mHost.top() instanceof AuthorizationActivity, 60000);
        agreeToAuthorisation(mHost);
        Activity main = mHost.runUntil(() -> mHost.top().findViewById(R.id.bm_xue_tang) != null, 60000);
        openReport(openLink(main, "s1001"));
        String shown = mHost.describe();
        assertTrue(shown, shown.contains("我的同桌") && shown.contains("全文39字") && shown.contains("内容：字数不足200字，还差161字。"));

        mHost.click(R.id.iv_left);
        mHost.runUntil(() -> mHost.top().findViewById(R.id.tv_content_size) == null, 60000);
        mHost.click(R.id.iv_left);
        mHost.runUntil(() -> mHost.top() == main, 60000);

        // stu002 has written hers meanwhile, kept as the server keeps a submitted composition
        synchronized (sServer.store()) {
            JsonObject answers = new JsonObject();
            answers.addProperty("q112-1", CompositionByPhotoJobTest.TEXT);
            JsonObject hers = sServer.store().submit("hw112", "s1002", answers);
            hers.addProperty("title", "我的好朋友");
            hers.addProperty("content", CompositionByPhotoJobTest.TEXT);
            hers.add("pages", new JsonArray());
        }
        Activity detail = openLink(main, "s1002");
        mHost.runUntil(() -> findByText(detail.getWindow().getDecorView(), "王芳") != null, 60000);
        assertNotNull(mHost.describe(), findByText(detail.getWindow().getDecorView(), "王芳"));
        openReport(detail);
        shown = mHost.describe();
        assertTrue(shown, shown.contains("我的好朋友") && shown.contains("全文31字") && shown.contains("内容：字数不足200字，还差169字。"));
    }

    /** Opens the link of a class comment on the student's hw112 composition, as the app that hosts this one does. */
    private Activity openLink(Activity main, String studentId) {
        Bundle link = new Bundle();
        link.putString("hwId", "hw112");
        link.putString("stuId", studentId);
        UIRouterManager.getInstance().openUri(main, "comment_stu://ai_paper", link);
        return mHost.runUntil(() -> mHost.top() != main, 60000);
    }

    /** Taps the composition's AI report row and waits for the report. */
    private void openReport(Activity detail) {
        CompositionByPhotoJobTest.tap(mHost, detail.findViewById(R.id.recycler_view), "查看AI批改报告");
        mHost.runUntil(() -> CompositionByPhotoJobTest.reportShown(mHost), 60000);
    }
}

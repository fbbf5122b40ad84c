package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;
import com.iflytek.router.router.ui.UIRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class-comment link comment_stu://ai_paper opens the student's composition, and its report
 * is the one the server counted from the text stu001 wrote (data.json: too short for the task).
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
        // as the app that hosts this one opens the link of a class comment
        Bundle link = new Bundle();
        link.putString("hwId", "hw112");
        link.putString("stuId", "s1001");
        UIRouterManager.getInstance().openUri(main, "comment_stu://ai_paper", link);
        Activity detail = mHost.runUntil(() -> mHost.top() != main, 60000);
        CompositionByPhotoJobTest.tap(mHost, detail.findViewById(R.id.recycler_view), "查看AI批改报告");
        mHost.runUntil(() -> CompositionByPhotoJobTest.reportShown(mHost), 60000);
        String shown = mHost.describe();
        assertTrue(shown, shown.contains("我的同桌") && shown.contains("全文39字") && shown.contains("内容：字数不足200字，还差161字。"));
    }
}

package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;
import com.iflytek.router.router.ui.UIRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class-comment link comment_stu://dictation opens the student's dictation answer (hw102,
 * stu001's marks in the data file) on its own page, with the rate the server counted.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationCommentLinkJobTest extends LoginTestBase {

    @Test
    public void theDictationLinkOpensTheAnswer() {
        loginStu001ToList();
        Activity main = mHost.top();
        // as the app that hosts this one opens the link of a class comment
        Bundle link = new Bundle();
        link.putString("hwId", "hw102");
        link.putString("stuId", "s1001");
        UIRouterManager.getInstance().openUri(main, "comment_stu://dictation", link);
        Activity single = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuSingleActivity
                && findByText(mHost.top().getWindow().getDecorView(), "正确率：75%") != null, 60000);
        assertNotNull(mHost.describe(), findByText(single.getWindow().getDecorView(), "正确率：75%"));
    }
}

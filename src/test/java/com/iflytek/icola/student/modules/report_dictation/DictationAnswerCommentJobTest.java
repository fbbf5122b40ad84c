package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuSingleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A comment on a classmate's dictation answer, on a landscape tablet: stu016 opens 陈晓雨's answer
 * to hw21d01 from his report's others' tab and comments on it (homeWork/sendComment); the server
 * keeps it with her submission, and it shows when her answer is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationAnswerCommentJobTest extends OnlineDictationReportTestBase {

    @Test
    public void aCommentOnAClassmatesAnswerShowsWhenItIsOpenedAgain() {
        Activity report = openReport();
        openOthersTab(report);
        Activity single = openAnswer(report, null);
        mHost.tap(single.findViewById(R.id.comment_icon_and_number));
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content)), 60000);
        mHost.type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_content), "写得真工整！");
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        mHost.runUntil(() -> sServer.store().submission("hw21d01", "s1401").has("comments"), 60000);
        assertEquals("写得真工整！", sServer.store().submission("hw21d01", "s1401").getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("content").getAsString());

        // shown at once under her answer, then again when it is opened anew
        mHost.runUntil(() -> findByText(single.getWindow().getDecorView(), "吴磊：写得真工整！") != null
                && !ShadowDialog.getLatestDialog().isShowing(), 60000);
        // the comment sheet stays on the back stack (BottomDialogListFragment.show adds it there):
        // the first press takes it off, the second leaves the answer
        single.onBackPressed();
        mHost.run(300);
        single.onBackPressed();
        mHost.runUntil(() -> mHost.top() == report, 60000);
        assertEquals(mHost.describe(), report, mHost.top());
        Activity again = openAnswer(report, "吴磊：写得真工整！");
        assertNotEquals(single, again);
        assertNotNull(mHost.describe(), findByText(again.getWindow().getDecorView(), "吴磊：写得真工整！"));
    }

    /** 陈晓雨's answer, opened from the others' tab; once it shows text, when text is given. */
    private Activity openAnswer(Activity report, String text) {
        mHost.runUntil(() -> row(report, "陈晓雨") != null, 60000);
        mHost.tap(row(report, "陈晓雨"));
        return mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuSingleActivity
                && findByText(mHost.top().getWindow().getDecorView(), text == null ? "陈晓雨" : text) != null, 60000);
    }
}

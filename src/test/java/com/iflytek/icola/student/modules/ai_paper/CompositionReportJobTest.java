/*
 * Drives the student app under Robolectric as stu002 through the AI composition homework. It opens
 * and names the composition, types TEXT on the photo input screen, and submits once without a page
 * to reach the toast check. It then submits again with an album page, reads the report, checks a
 * category tag's contrast and withdraws the homework. Helpers from CompositionByPhotoJobTest do
 * the navigation. Each step waits with mHost.runUntil, up to 60 s, before it asserts, so every
 * assertion sees a settled screen. The stub server's store is read at the end to show the
 * withdrawal removed the submission.
 */
package com.iflytek.icola.student.modules.ai_paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRecordFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * From the start: a composition long enough for the task, typed on the photo input screen
 * and submitted with a page from the album, gets a report that the server counted from it (a
 * better level than the short one of CompositionByPhotoJobTest); redo withdraws it and opens the task again.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionReportJobTest extends LoginTestBase {

    /**
     * Three paragraphs typed into the content box; the report's content line must say the word
     * count was met for this text, unlike the shorter text the photo test uses.
     */
    static final String TEXT = "我有一个好朋友，她叫王小丽。她长着一张圆圆的脸，一双大大的眼睛像两颗明亮的星星。她的头发又黑又长，常常扎成一条马尾辫。\n"
            + "小丽非常爱学习。每天早上她都是第一个到教室，大声地朗读课文。上课的时候，她认真听讲，积极举手回答老师的问题。遇到不会的题目，她总是刨根问底，直到弄明白为止。\n"
            + "小丽还很乐于助人。有一次我生病没有来上学，她放学后把当天的笔记送到我家，还耐心地给我讲解了数学题。我心里暖暖的，觉得有这样的好朋友真幸福。我要向她学习，和她一起努力，一起进步。";

    @Test
    public void aLongCompositionGetsAGoodReportAndRedoOpensTheTaskAgain() throws IOException {
        // The album picture is staged before login so that pickFromAlbum later has page.jpg to
        // return.
        albumPicture("page.jpg");
        loginAs("stu002", "xyz67890");
        CompositionByPhotoJobTest.openHomework(mHost, "AI作文：我的好朋友");
        mHost.runUntil(() -> CompositionByPhotoJobTest.requirementShown(mHost), 60000);
        CompositionByPhotoJobTest.nameComposition(mHost, "我的好朋友");
        mHost.runUntil(() -> mHost.top() instanceof AIPaperRecordFragmentActivity, 60000);
        mHost.click(R.id.tv_take_photo);
        mHost.runUntil(() -> CompositionByPhotoJobTest.isTop(mHost, "AIPaperPicInputActivity"), 60000);
        mHost.type(R.id.edt_composition_content, TEXT);
        mHost.click(R.id.tv_finish_pic_recognize);
        Activity upload = mHost.runUntil(() -> CompositionByPhotoJobTest.isTop(mHost, "AIPaperUploadWorkActivity"), 60000);

        // the code's own check: a typed composition still needs its page
        mHost.click(R.id.tv_submit_work);
        // The first submit is expected to leave the upload screen in front and only raise this
        // toast, since no page has been added yet.
        mHost.runUntil(() -> "请上传作文图片".equals(AppHost.latestToast()), 60000);
        assertEquals(upload, mHost.top());
        assertEquals("请上传作文图片", AppHost.latestToast());
        RecyclerView pics = upload.findViewById(R.id.pic_recycler_view);
        // The last child of the picture list is taken as the add tile; tapping its image opens the
        // chooser dialog that the next wait looks for.
        mHost.tap(pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.iv_img));
        mHost.runUntil(() -> dialogShows("从相册选择"), 60000);
        pickFromAlbum();
        assertEquals(upload, mHost.runUntil(() -> mHost.top() == upload, 60000));
        mHost.click(R.id.tv_submit_work);
        // The detail screen is whatever replaces the upload screen, so no activity class is named
        // here.
        Activity detail = mHost.runUntil(() -> mHost.top() != upload, 60000);

        CompositionByPhotoJobTest.tap(mHost, detail.findViewById(R.id.recycler_view), "查看AI批改报告");
        mHost.runUntil(() -> CompositionByPhotoJobTest.reportShown(mHost), 60000);
        String shown = mHost.describe();
        assertTrue(shown, shown.contains("优秀") && shown.contains("内容：字数达到了要求。") && shown.contains("全文"));
        // the category a user picks reads on its colour
        View tags = mHost.top().findViewById(R.id.rv_des);
        mHost.tap(findByText(tags, "修辞手法"));
        // The wait lets the tapped tag redraw in its selected colours before the contrast of its
        // text against its background is measured against 4.5.
        mHost.runUntil(() -> AppHost.contrast((TextView) findByText(tags, "修辞手法")) >= 4.5, 60000);
        TextView tag = (TextView) findByText(tags, "修辞手法");
        assertEquals("修辞手法", mHost.text(tag));
        assertTrue("contrast " + AppHost.contrast(tag), AppHost.contrast(tag) >= 4.5);
        mHost.click(R.id.iv_left);
        assertEquals(detail, mHost.runUntil(() -> mHost.top() == detail, 60000));

        mHost.click(R.id.v_right);
        // Redo sits behind the right title button and is confirmed in a dialog whose button text
        // is the student_back_homework string, looked up from the activity's resources.
        mHost.runUntil(() -> dialogShows(detail.getString(R.string.student_back_homework)), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.student_back_homework)));
        Activity again = mHost.runUntil(() -> mHost.top() != detail, 60000);
        assertTop(PKG + "student.modules.ai_paper.activity.AIPaperRequirementActivity", again);
        // No stored submission for hw112 by s1002 shows that the redo reached the server, not just
        // the screen.
        assertEquals(null, sServer.store().submission("hw112", "s1002"));
    }

    /**
     * True only while the latest dialog exists, is still showing and holds the text; a dismissed
     * dialog counts as false, so waits cannot pass on a stale one.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }
}

/*
 * Drives the colourful-work screen through the normal submit flow, except that the album file is
 * deleted between picking it and sending the work. After the confirm tap, a polling loop drains
 * the application's queue of started-service intents. It hands the one aimed at
 * HomeworkSubmitService to a service built by Robolectric, because Robolectric does not run
 * started services on its own. The test then waits for the local work record to reach the failed
 * status and checks that the server holds no submission. The service is destroyed only after these
 * checks, so its work can run while the record is being polled.
 */
package com.iflytek.icola.student.modules.colorful_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/**
 * From the start: colourful homework (99) with a picture from the album whose file is gone from
 * the album by the time the work is sent. The picture can't be compressed, so the background submit
 * ends as failed (status 3) instead of staying "submitting", and nothing reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorfulPictureGoneJobTest extends LoginTestBase {

    @Test
    public void aPictureGoneFromTheAlbumFailsTheSubmit() throws IOException {
        albumPicture("autumn.jpg");
        loginAs("stu002", "xyz67890");
        ColorfulHomeworkJobTest.open(mHost);
        String task = "画一幅秋天的画，拍照上传，并说说你画了什么。";
        Activity work = mHost.runUntil(() -> mHost.top() instanceof ColorfulHomeWorkActivity
                && task.equals(((TextView) mHost.top().findViewById(R.id.tv_tip)).getText().toString()), 60000);
        assertTop(ColorfulHomeWorkActivity.class.getName(), work);
        mHost.type(R.id.et_text, "我画了金黄的树叶。");
        mHost.click(R.id.iv_add_picture);
        // Waits until the source dialog shows its album entry before pickFromAlbum runs, so the
        // choice is made from the dialog that the add-picture tap actually opened.
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择") != null, 60000);
        pickFromAlbum();
        mHost.runUntil(() -> mHost.top() == work, 60000);
        assertEquals(work, mHost.top());

        // the picture is deleted from the album before the work is sent
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "autumn.jpg").delete());
        // By this point the file behind the picked picture no longer exists, so anything that
        // reads it during the submit finds nothing.
        mHost.click(R.id.btn_submit);
        mHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)), 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // The service is built and created before any intent arrives, so each matching intent
        // found below can be delivered straight away through startCommand with flags 0 and start
        // id 1.
        ServiceController<HomeworkSubmitService> service = Robolectric.buildService(HomeworkSubmitService.class).create();
        boolean[] started = {false};
        mHost.runUntil(() -> {
            // getNextStartedService removes each intent it returns, so an intent for any other
            // service is dropped here. The outer wait re-runs this loop on each poll until a
            // submit intent has been delivered.
            for (Intent i; (i = shadowOf(mApp).getNextStartedService()) != null; ) {
                if (HomeworkSubmitService.class.getName().equals(i.getComponent().getClassName())) {
                    service.withIntent(i).startCommand(0, 1);
                    started[0] = true;
                }
            }
            return started[0];
        }, 60000);
        assertTrue(started[0]);

        // Every poll below calls query again rather than keeping one result, so it reads the
        // record's latest stored status.
        ColorfulHomeWorkManager works = ColorfulHomeWorkManager.getInstance(mApp);
        mHost.runUntil(() -> works.query("hw107") != null
                && works.query("hw107").getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL, 60000);
        assertNotNull(works.query("hw107"));
        assertEquals(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL, works.query("hw107").getHomeworkStatus());
        // A null submission shows that the failed picture stopped the send before anything reached
        // the server.
        assertNull(sServer.store().submission("hw107", "s1002"));
        service.destroy();
    }
}

package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Feedback from the start: what the student writes in Mine's feedback screen, with the
 * picture it asks for, reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends LoginTestBase {

    @Test
    public void feedbackIsReceivedByTheServer() throws IOException {
        albumPicture("bug.jpg");
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.riv_student_photo);
        Activity mine = mHost.runUntil(() -> mHost.top() instanceof MineActivity, 60000);
        mHost.click(R.id.rl_feed_up);
        Activity feedback = mHost.runUntil(() -> mHost.top() instanceof FeedBackActivity, 60000);
        assertTop(PKG + "student.modules.feedback.FeedBackActivity", feedback);
        mHost.type(R.id.et_suggestion, "作业列表打不开");
        mHost.type(R.id.et_contact, "13800000002");
        // without a picture nothing is sent
        mHost.click(R.id.v_right);
        assertEquals(feedback, mHost.run(1000));
        assertEquals(0, sServer.store().feedback.size());

        mHost.tap(((RecyclerView) feedback.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_img));
        mHost.run(300);
        pickFromAlbum();
        assertEquals(feedback, mHost.runUntil(() -> mHost.top() == feedback, 60000));

        // a phone's collector may run at any moment of the sending: the helper that the app makes
        // for the log's upload, held by nothing but its request, still hears the answer
        Thread collector = new Thread(() -> {
            try {
                while (true) {
                    System.gc();
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                // the screen has closed
            }
        });
        collector.setDaemon(true);
        collector.start();
        try {
            mHost.click(R.id.v_right);
            // sent, the screen closes back to Mine
            Activity shown = mHost.runUntil(() -> mHost.top() == mine, 60000);
            assertEquals(mHost.describe(), mine, shown);
        } finally {
            collector.interrupt();
        }
        assertEquals(1, sServer.store().feedback.size());
        JsonObject sent = sServer.store().feedback.get(0);
        assertEquals("s1002", sent.get("userId").getAsString());
        assertEquals("作业列表打不开", sent.get("content").getAsString());
        assertEquals("13800000002", sent.get("contact").getAsString());
        String url = sent.get("urls").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> key.endsWith("/" + url)));
    }
}

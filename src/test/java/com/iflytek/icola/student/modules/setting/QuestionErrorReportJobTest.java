/*
 * Puts a picture in the album, logs in and opens a synchronous exercise from the homework list. It
 * passes the answer card into the answer screen and opens the question-error form from its header.
 * On the form it picks an error type, types a suggestion, attaches the album picture and sends. It
 * then reads the stub server's feedback store and object store to check the fields that arrived.
 */
package com.iflytek.icola.student.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity.H5HwAnswerCardActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity.H5HwDoWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The question-error report, from the synchronous exercise's report button: the form names the
 * question's book, unit and title from the server, and what the student sends (error type, text, a picture from the album)
 * reaches the server, the picture uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionErrorReportJobTest extends LoginTestBase {

    @Test
    public void reportReachesTheServerWithItsPicture() throws IOException {
        // Placed before login so the picture is in the album by the time the picker opens.
        albumPicture("question.jpg");
        loginAs("stu002", "xyz67890");
        // the synchronous exercise's report button, on its first question
        RecyclerView list = mHost.runUntil(() -> mHost.top().findViewById(R.id.rcv_homework_list) != null, 60000).findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 60000);
        tapHomeworkLoadingMore(list, "同步练习：测量");
        // The answer card's submit button is tapped only once it is seen, because tapping it
        // before that would miss.
        mHost.runUntil(() -> mHost.top() instanceof H5HwAnswerCardActivity && AppHost.seen(mHost.top().findViewById(R.id.btn_submit)), 60000);
        mHost.click(R.id.btn_submit);
        mHost.runUntil(() -> mHost.top() instanceof H5HwDoWorkActivity, 60000);
        mHost.click(R.id.iv_right);
        // The form's line joins the title, the book, the unit, and the exercise prefix with the
        // question ID, separated by full-width commas.
        String info = "1米等于多少厘米？，数学三年级上册，测量，同步练习题目ID：q104-1";
        // Matching the exact text waits for the server's data to fill the form, not merely for the
        // screen to open.
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ResourceErrorActivity
                && info.equals(((TextView) mHost.top().findViewById(R.id.tv_error_info)).getText().toString()), 60000);
        assertEquals(info, mHost.text(R.id.tv_error_info));

        // The first error-type row; the assertion further on expects it to be sent as "1".
        mHost.tap(((RecyclerView) report.findViewById(R.id.rv_error_type)).getChildAt(0));
        mHost.type(R.id.et_suggestion, "答案应为100厘米");
        // Tapping the first picture slot opens the picker, and run(300) gives it time to start
        // before pickFromAlbum answers it.
        mHost.tap(((RecyclerView) report.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_img));
        mHost.run(300);
        pickFromAlbum();
        assertEquals(report, mHost.runUntil(() -> mHost.top() == report, 60000));

        mHost.click(R.id.v_right);
        // sent, the screen closes
        mHost.runUntil(() -> !(mHost.top() instanceof ResourceErrorActivity) && sServer.store().feedback.size() == 1, 60000);
        assertFalse(mHost.top() instanceof ResourceErrorActivity);
        assertEquals(1, sServer.store().feedback.size());
        JsonObject sent = sServer.store().feedback.get(0);
        assertEquals("resource", sent.get("kind").getAsString());
        assertEquals("答案应为100厘米", sent.get("content").getAsString());
        assertEquals("1", sent.get("errorType").getAsString());
        // resJson carries book, unit and title joined by hyphens, which is a different order from
        // the form's line.
        assertTrue(sent.get("resJson").getAsString().contains("数学三年级上册-测量-1米等于多少厘米？"));
        // the picture's object in the store, as the upload named it
        String url = sent.get("urls").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> key.endsWith("/" + url)));
    }
}

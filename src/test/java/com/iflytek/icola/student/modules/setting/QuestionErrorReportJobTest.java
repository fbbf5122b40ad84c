package com.iflytek.icola.student.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Job 6's question-error report, after logging in: the form names the question's book, unit and
 * title from the server, and what the student sends (error type, text, a picture from the album)
 * reaches the server, the picture uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionErrorReportJobTest extends LoginTestBase {

    @Test
    public void reportReachesTheServerWithItsPicture() throws IOException {
        albumPicture("question.jpg");
        loginAs("stu002", "xyz67890");
        // as the synchronous exercise's report button opens it
        ResourceErrorActivity.start(mHost.top(), "hw104", "q104-1", 103, ResourceErrorActivity.TYPE_RESOURCE_ERROR_SUB);
        String info = "1米等于多少厘米？，数学三年级上册，测量，同步练习题目ID：q104-1";
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ResourceErrorActivity
                && info.equals(((TextView) mHost.top().findViewById(R.id.tv_error_info)).getText().toString()), 60000);
        assertEquals(info, ((TextView) report.findViewById(R.id.tv_error_info)).getText().toString());

        ((RecyclerView) report.findViewById(R.id.rv_error_type)).getChildAt(0).performClick();
        mHost.type(R.id.et_suggestion, "答案应为100厘米");
        ((RecyclerView) report.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        mHost.run(300);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Activity album = mHost.runUntil(() -> mHost.top() != report, 60000);
        GridView grid = findGrid(album.getWindow().getDecorView());
        assertNotNull(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        findByText(album.getWindow().getDecorView(), album.getString(android.R.string.ok)).performClick();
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
        assertTrue(sent.get("resJson").getAsString().contains("数学三年级上册-测量-1米等于多少厘米？"));
        // the picture's object in the store, as the upload named it
        String url = sent.get("urls").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> key.endsWith("/" + url)));
    }
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}

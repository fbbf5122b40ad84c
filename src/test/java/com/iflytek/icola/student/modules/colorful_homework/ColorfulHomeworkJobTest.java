package com.iflytek.icola.student.modules.colorful_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * From the start: colourful homework (99) opened from the list shows the teacher's task; the
 * student's text and a picture from the album are submitted in the background, the picture
 * uploaded, the server keeps both, and the work opened again shows them in its report.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorfulHomeworkJobTest extends LoginTestBase {

    @Test
    public void textAndPictureAreSubmittedInTheBackgroundAndReported() throws IOException {
        albumPicture("autumn.jpg");
        loginAs("stu002", "xyz67890");
        Activity main = open(mHost);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        String task = "画一幅秋天的画，拍照上传，并说说你画了什么。";
        Activity first = mHost.runUntil(() -> mHost.top() instanceof ColorfulHomeWorkActivity
                && task.equals(((TextView) mHost.top().findViewById(R.id.tv_tip)).getText().toString()), 60000);
        assertTop(ColorfulHomeWorkActivity.class.getName(), first);
        assertEquals(task, mHost.text(R.id.tv_tip));

        mHost.type(R.id.et_text, "我画了金黄的树叶。");
        // the draft is kept when the work is left and opened again, twice, without editing
        Activity work = reopen(mHost, main, reopen(mHost, main, first, task), task);
        assertEquals("我画了金黄的树叶。", mHost.text(R.id.et_text));
        mHost.click(R.id.iv_add_picture);
        mHost.run(300);
        pickFromAlbum();
        mHost.runUntil(() -> mHost.top() == work, 60000);
        submitInTheBackground(mHost, mApp, () -> sServer.store().submission("hw107", "s1002") != null);
        JsonArray items = sServer.store().submission("hw107", "s1002").getAsJsonArray("items");
        assertEquals(items.toString(), 2, items.size());
        JsonObject text = items.get(0).getAsJsonObject();
        assertEquals(0, text.get("type").getAsInt());
        assertEquals("我画了金黄的树叶。", text.get("text").getAsString());
        JsonObject picture = items.get(1).getAsJsonObject();
        assertEquals(2, picture.get("type").getAsInt());
        String url = picture.get("resourceUrl").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith(url)));

        // opened again from the list, the report shows the work
        mHost.runUntil(() -> mHost.top() == main, 60000);
        assertTrue(tapHomework(mHost, list, "七彩作业：画一画秋天"));
        Activity report = mHost.runUntil(() -> mHost.top() instanceof StudentColorfulHomeWorkReportActivity
                && findByText(mHost.top().getWindow().getDecorView(), "我画了金黄的树叶。") != null, 60000);
        assertTop(StudentColorfulHomeWorkReportActivity.class.getName(), report);
        assertNotNull(findByText(report.getWindow().getDecorView(), "我画了金黄的树叶。"));
        ImageView shown = report.findViewById(R.id.iv_image);
        mHost.runUntil(() -> AppHost.seen(shown) && shown.getDrawable() instanceof BitmapDrawable, 60000);
        assertTrue(mHost.describe(), AppHost.seen(shown) && shown.getDrawable() instanceof BitmapDrawable);
    }

    /** Leaves the work by its back button, confirmed, and opens it again from the list; the work in front. */
    static Activity reopen(AppHost host, Activity main, Activity work, String task) {
        host.click(R.id.v_left);
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)), 60000);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        host.runUntil(() -> host.top() == main, 60000);
        // the list takes no second tap within a second of the last, so the user taps again until it opens
        Activity again = host.runUntil(() -> {
            if (host.top() == main) {
                assertTrue(tapHomework(host, main.findViewById(R.id.rcv_homework_list), "七彩作业：画一画秋天"));
            }
            return host.top() instanceof ColorfulHomeWorkActivity && host.top() != work
                    && task.equals(((TextView) host.top().findViewById(R.id.tv_tip)).getText().toString());
        }, 60000);
        assertTop(ColorfulHomeWorkActivity.class.getName(), again);
        return again;
    }

    /** From the main screen, the colourful homework of the list's second page opened; the main screen. */
    static Activity open(AppHost host) {
        Activity main = host.runUntil(() -> host.top().findViewById(R.id.rcv_homework_list) != null
                && ((RecyclerView) host.top().findViewById(R.id.rcv_homework_list)).getAdapter() != null, 60000);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        int firstPage = list.getAdapter().getItemCount();
        ((RefreshLayout) list.getParent()).autoLoadMore();
        host.runUntil(() -> list.getAdapter().getItemCount() > firstPage, 60000);
        assertTrue("no list item 七彩作业：画一画秋天", tapHomework(host, list, "七彩作业：画一画秋天"));
        return main;
    }

    /** Submits the work on screen, confirmed, and runs the submit service it started as the system does. */
    static void submitInTheBackground(AppHost host, Application app, BooleanSupplier submitted) {
        host.click(R.id.btn_submit);
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.seen(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)), 60000);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        ServiceController<HomeworkSubmitService> service = Robolectric.buildService(HomeworkSubmitService.class).create();
        boolean[] started = {false};
        host.runUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (HomeworkSubmitService.class.getName().equals(i.getComponent().getClassName())) {
                    service.withIntent(i).startCommand(0, 1);
                    started[0] = true;
                }
            }
            return started[0];
        }, 60000);
        host.runUntil(submitted, 60000);
        // the list opens the report once the app has marked the work submitted (status 2)
        host.runUntil(() -> ColorfulHomeWorkManager.getInstance(app).query("hw107") != null
                && ColorfulHomeWorkManager.getInstance(app).query("hw107").getHomeworkStatus() == 2, 60000);
        service.destroy();
    }
}

package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.activity.ClockHomeworkMainDetailActivity;
import com.iflytek.icola.student.modules.clock_homework.activity.StudentHitCardDetailByDayActivity;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 1 and 3 from the start: the clock-in card opens the list, the task its calendar, and a
 * clock-in with text and an album photo is uploaded and submitted; the day then lists it with its
 * picture and the calendar marks today.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInJobTest extends LoginTestBase {

    @Test
    public void aClockInWithPhotoAndTextIsListedOnTheDayAndMarkedInTheCalendar() throws Exception {
        albumPicture("reading.jpg");
        loginAs("stu002", "xyz67890");
        Activity detail = openClockInTask(mHost);
        assertEquals("参与打卡", ((TextView) detail.findViewById(R.id.tv_bottom_function)).getText().toString());
        View today = todayCell(detail);
        assertEquals("not yet clocked in today", View.VISIBLE, today.findViewById(R.id.tv_hit_work).getVisibility());

        // the empty clock-in is refused with the code's own message
        detail.findViewById(R.id.tv_bottom_function).performClick();
        mHost.run(300);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文字").performClick();
        Activity doClock = mHost.run(500);
        assertTop(PKG + "student.modules.clock_homework.activity.DoClockHomeWorkActivity", doClock);
        mHost.click(R.id.tv_right);
        assertEquals("请先添加打卡内容", AppHost.latestToast());

        mHost.type(R.id.et_hit, "今天读了《小王子》第二章。");
        mHost.click(R.id.iv_pic_hit);
        mHost.run(300);
        pickFromAlbum();
        assertEquals(doClock, mHost.run(500));
        assertEquals(1, ((RecyclerView) doClock.findViewById(R.id.pic_recycler_view)).getAdapter().getItemCount() - 1);

        mHost.click(R.id.tv_right);
        mHost.run(300);
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交").performClick();
        Activity day = await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        assertEquals(1, mine.getAdapter().getItemCount());
        View record = mine.getChildAt(0);
        assertNotNull(findByText(record, "今天读了《小王子》第二章。"));
        assertEquals(View.VISIBLE, record.findViewById(R.id.class_circle_image_content_widget).getVisibility());
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        String url = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("pictures").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));

        day.onBackPressed();
        assertEquals(detail, mHost.run(500));
        assertEquals(View.VISIBLE, todayCell(detail).findViewById(R.id.iv_hit_status).getVisibility());
        assertEquals("再打一次卡", ((TextView) detail.findViewById(R.id.tv_bottom_function)).getText().toString());
    }

    /** From the main screen's clock-in card through the list to the task's calendar. */
    static Activity openClockInTask(AppHost host) {
        host.run(1000).findViewById(R.id.main_hit_card_view).performClick();
        Activity list = host.run(2000);
        RecyclerView works = list.findViewById(R.id.rv_hit_work_list);
        for (int i = 0; i < works.getChildCount(); i++) {
            View item = works.getChildAt(i).findViewById(R.id.cv_hit_work);
            if (item != null) {
                item.performClick();
                break;
            }
        }
        Activity detail = host.run(2000);
        assertTrue(host.describe(), detail instanceof ClockHomeworkMainDetailActivity);
        return detail;
    }

    /** Lets the app run until a screen of the given class is in front, for at most 30 s. */
    static Activity await(AppHost host, Class<? extends Activity> screen) {
        host.runUntil(() -> screen.isInstance(host.top()), 30000);
        assertTrue(host.describe(), screen.isInstance(host.top()));
        return host.run(1000);
    }

    static View todayCell(Activity detail) {
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        return (View) findByText(detail.findViewById(R.id.clock_date_widget), today).getParent();
    }
}

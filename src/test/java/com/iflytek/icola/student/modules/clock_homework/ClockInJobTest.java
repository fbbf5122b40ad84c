package com.iflytek.icola.student.modules.clock_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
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
 * From the start: the clock-in card opens the list, the task its calendar, and a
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
        assertEquals("参与打卡", mHost.text(R.id.tv_bottom_function));
        View today = todayCell(detail);
        assertTrue("not yet clocked in today", AppHost.seen(today.findViewById(R.id.tv_hit_work)));

        // the empty clock-in is refused with the code's own message
        mHost.click(R.id.tv_bottom_function);
        mHost.tap(inDialog(mHost, "文字"));
        Activity doClock = mHost.runUntil(() -> mHost.top().getClass().getName().endsWith(".DoClockHomeWorkActivity"), 60000);
        assertTop(PKG + "student.modules.clock_homework.activity.DoClockHomeWorkActivity", doClock);
        mHost.click(R.id.tv_right);
        assertEquals("请先添加打卡内容", AppHost.latestToast());

        mHost.type(R.id.et_hit, "今天读了《小王子》第二章。");
        mHost.click(R.id.iv_pic_hit);
        inDialog(mHost, "从相册选择");
        pickFromAlbum();
        mHost.runUntil(() -> mHost.top() == doClock
                && ((RecyclerView) doClock.findViewById(R.id.pic_recycler_view)).getAdapter().getItemCount() == 2, 60000);
        assertEquals(doClock, mHost.top());
        assertEquals(1, ((RecyclerView) doClock.findViewById(R.id.pic_recycler_view)).getAdapter().getItemCount() - 1);

        mHost.click(R.id.tv_right);
        mHost.tap(inDialog(mHost, "提交"));
        Activity day = await(mHost, StudentHitCardDetailByDayActivity.class);
        RecyclerView mine = day.findViewById(R.id.recycler_view_mine);
        mHost.runUntil(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1 && mine.getChildAt(0) != null, 60000);
        assertEquals(1, mine.getAdapter().getItemCount());
        View record = mine.getChildAt(0);
        assertNotNull(findByText(record, "今天读了《小王子》第二章。"));
        // the picture, loaded from the address the day's list gives
        mHost.runUntil(() -> AppHost.seen(record.findViewById(R.id.iv_image)), 60000);
        assertTrue(mHost.describe(), ((ImageView) record.findViewById(R.id.iv_image)).getDrawable() instanceof BitmapDrawable);
        JsonArray records = sServer.store().byId("hitWorks", "hw110").getAsJsonArray("records");
        String url = records.get(records.size() - 1).getAsJsonObject().getAsJsonArray("pictures").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, sServer.store().objects.keySet().stream().anyMatch(key -> url.endsWith(key) || key.endsWith("/" + url)));

        day.onBackPressed();
        mHost.runUntil(() -> mHost.top() == detail && AppHost.seen(todayCell(detail).findViewById(R.id.iv_hit_status))
                && "再打一次卡".contentEquals(((TextView) detail.findViewById(R.id.tv_bottom_function)).getText()), 60000);
        assertEquals(detail, mHost.top());
        assertTrue(AppHost.seen(todayCell(detail).findViewById(R.id.iv_hit_status)));
        assertEquals("再打一次卡", mHost.text(R.id.tv_bottom_function));
    }

    /** From the main screen's clock-in card through the list to the task's calendar. */
    static Activity openClockInTask(AppHost host) {
        host.runUntil(() -> host.top().findViewById(R.id.main_hit_card_view) != null, 60000);
        host.click(R.id.main_hit_card_view);
        host.runUntil(() -> firstWork(host.top()) != null, 60000);
        host.tap(firstWork(host.top()));
        Activity detail = await(host, ClockHomeworkMainDetailActivity.class);
        host.runUntil(() -> ((RecyclerView) detail.findViewById(R.id.clock_date_widget)).getChildCount() > 0, 60000);
        return detail;
    }

    /** The first task of the clock-in list in front, or null while none shows. */
    private static View firstWork(Activity list) {
        RecyclerView works = list.findViewById(R.id.rv_hit_work_list);
        for (int i = 0; works != null && i < works.getChildCount(); i++) {
            View item = works.getChildAt(i).findViewById(R.id.cv_hit_work);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Lets the app run until a new screen of the given class is in front, for at most 30 s. */
    static Activity await(AppHost host, Class<? extends Activity> screen) {
        Activity before = host.top();
        host.runUntil(() -> screen.isInstance(host.top()) && host.top() != before, 60000);
        assertTrue(host.describe(), screen.isInstance(host.top()) && host.top() != before);
        return host.top();
    }

    /**
     * Presses back on the screen until it closes (a dialog shown there leaves a step on its back
     * stack, which a press takes first), and lets the app run until it is gone; returns the screen in front.
     */
    public static Activity leave(AppHost host, Activity screen) {
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            screen.onBackPressed();
        }
        return host.runUntil(() -> host.top() != screen, 60000);
    }

    /** Lets the app run until a showing dialog holds the text, for at most 30 s; returns that view. */
    public static View inDialog(AppHost host, String text) {
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 60000);
        View view = findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(host.describe(), view);
        return view;
    }

    static View todayCell(Activity detail) {
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        return (View) findByText(detail.findViewById(R.id.clock_date_widget), today).getParent();
    }
}

/*
 * Logs in as stu002 after widening the stub server's self-study open hours to 0 through 24, then
 * walks from the learning tab through the subject list to the maths unit screen. It records the
 * bound book's unit as a baseline, opens the textbook picker popup and taps the 三年级下册 row found in
 * it. It then checks that the unit list was replaced and that the header label changed.
 */
package com.iflytek.icola.student.modules.self_learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Choosing a textbook on the self-learning unit screen: the picker lists the subject's editions
 * and books from the server, and the book chosen is the one whose units the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TextbookChoiceJobTest extends LoginTestBase {

    /**
     * The newest view held by the shadowed window manager, which is where the picker's popup is
     * looked up; with no window registered, get(-1) throws.
     */
    private View popup() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    /**
     * May be null while another screen is on top, so every wait that uses it checks that first.
     */
    private RecyclerView units() {
        return mHost.top().findViewById(R.id.rcy_unit_list);
    }

    @Test
    public void theBookChosenIsTheOneWhoseUnitsShow() {
        // the server's open hours cover the whole day in this run, whenever it runs
        JsonArray hours = sServer.store().data.getAsJsonObject("selfStudy").getAsJsonArray("openHours");
        // Written into the stub server's data before login, so the first self-study request
        // already sees the widened hours.
        hours.set(0, new JsonPrimitive(0));
        hours.set(1, new JsonPrimitive(24));
        loginAs("stu002", "xyz67890");
        mHost.click(R.id.bm_xue_tang);
        mHost.runUntil(() -> AppHost.seen(mHost.top().findViewById(R.id.tv_self_learning)), 60000);
        mHost.click(R.id.tv_self_learning);
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningShowSubjectActivity")
                && ((RecyclerView) mHost.top().findViewById(R.id.rcy_subject)).getAdapter() != null, 60000);
        RecyclerView subjects = mHost.top().findViewById(R.id.rcy_subject);
        // Chinese, maths, English: maths, whose bound book is 三年级上册
        subjects.scrollToPosition(1);
        mHost.runUntil(() -> subjects.findViewHolderForAdapterPosition(1) != null, 60000);
        mHost.tap(subjects.findViewHolderForAdapterPosition(1).itemView);
        // Waits for the bound book's unit as well as the screen, so the later check that it
        // vanished compares against a list that was really loaded.
        mHost.runUntil(() -> mHost.top().getClass().getName().endsWith("SelfLearningShowUnitActivity")
                && units() != null && findByText(units(), "时、分、秒") != null, 60000);
        assertTrue(mHost.describe(), findByText(units(), "时、分、秒") != null);

        mHost.click(R.id.ll_teach_material);
        mHost.runUntil(() -> findByText(popup(), "三年级下册") != null, 60000);
        View book = findByText(popup(), "三年级下册");
        assertTrue(mHost.describe(), book != null);
        assertTrue(findByText(popup(), "人教版") != null);
        // The tap has to land on the view that holds the click listener, so the loop climbs from
        // the text view to its first clickable ancestor; it relies on one existing.
        while (!book.isClickable()) {
            book = (View) book.getParent();
        }
        mHost.tap(book);
        mHost.runUntil(() -> findByText(units(), "位置与方向") != null, 60000);
        assertTrue(mHost.describe(), findByText(units(), "位置与方向") != null);
        // Proves the new book's units replaced the old list rather than being added to it.
        assertNull(findByText(units(), "时、分、秒"));
        // The label joins the edition and the book with one space.
        assertEquals("人教版 三年级下册", mHost.text(R.id.tv_teach_material));
    }
}

/*
 * A single test walks from login through three screens. Each screen is reached by a tap and then a
 * runUntil of up to 60 s, which returns the activity it settled on so assertTop can check its
 * class name. Rows are found by their visible text and then climbed up to the RecyclerView's
 * direct child, so the tap lands on the item view itself rather than on a text view inside it.
 */
package com.iflytek.icola.student.modules.vocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: the main screen's package card opens the holiday packages, a package its
 * homework, and a homework there opens its own screen as from the main list.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkPackageJobTest extends LoginTestBase {

    @Test
    public void packageCardOpensThePackagesAndAPackagesHomework() {
        loginAs("stu002", "xyz67890");
        // The wait is for the card's title to be visible, not just present, so the asserted text
        // is what a user would read.
        Activity main = mHost.runUntil(() -> mHost.top().findViewById(R.id.main_card_view) != null
                && AppHost.seen(mHost.top().findViewById(R.id.main_card_view).findViewById(R.id.tv_card_title)), 60000);
        View card = main.findViewById(R.id.main_card_view);
        assertEquals("寒假作业", mHost.text(card.findViewById(R.id.tv_card_title)));
        mHost.tap(card);
        Activity packages = mHost.runUntil(() -> findByText(mHost.top().getWindow().getDecorView(), "寒假数学练习") != null, 60000);
        assertTop(PKG + "student.modules.vocation.activity.SpecialExercisesActivity", packages);
        assertNotNull(findByText(packages.getWindow().getDecorView(), "进行中"));
        View item = findByText(packages.getWindow().getDecorView(), "寒假数学练习");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        mHost.tap(item);
        Activity works = mHost.runUntil(() -> findByText(mHost.top().getWindow().getDecorView(), "答题卡：第四单元练习") != null, 60000);
        assertTop(PKG + "student.modules.vocation.activity.WorkPackgeDetailListActivity", works);
        View work = findByText(works.getWindow().getDecorView(), "答题卡：第四单元练习");
        while (!(work.getParent() instanceof RecyclerView)) {
            work = (View) work.getParent();
        }
        // Inside the row, cv_item_container is tapped rather than the row itself.
        mHost.tap(work.findViewById(R.id.cv_item_container));
        // Any top activity other than the package's list counts as opened; assertTop then requires
        // it to be the answer-card screen.
        Activity opened = mHost.runUntil(() -> mHost.top() != works, 60000);
        assertTop(PKG + "student.modules.answer_card.activity.DoAnswerCardActivity", opened);
    }
}

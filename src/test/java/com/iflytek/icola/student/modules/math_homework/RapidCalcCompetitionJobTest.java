package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import stubserver.Store;

/**
 * From the start: the timed keypad competition (102). After the countdown each sum is
 * answered on the keypad and judged at once; the last answer submits in the background, the
 * report shows the rate the server computed from the typed answers with the wrong sum marked, and
 * the wrong sum revised shows in the report as revised.
 */
@RunWith(RobolectricTestRunner.class)
public class RapidCalcCompetitionJobTest extends LoginTestBase {
    private static final String TITLE = "口算比赛：表内除法";
    private static final String COMPETITION = PKG + "student.modules.math_homework.rapid_calc_competition.activity.";

    @Test
    public void typedSumsAreJudgedSubmittedAndReported() {
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        Activity work = mHost.runUntil(() -> isTop(mHost, COMPETITION + "RapidCalcCompetitionActivity") && keypad(mHost.top()), 60000);
        assertTop(COMPETITION + "RapidCalcCompetitionActivity", work);
        // 56÷7 = 8, right
        answer(work, R.id.btn_num_8);
        View result = work.findViewById(R.id.iv_answer_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        // then 81÷9, answered 8: wrong
        mHost.runUntil(() -> result.getVisibility() != View.VISIBLE, 60000);
        answer(work, R.id.btn_num_8);

        mHost.runUntil(() -> mHost.top() != work, 60000);
        submitInBackground(() -> sServer.store().submission("hw115", "s1002") != null);
        JsonObject sub = sServer.store().submission("hw115", "s1002");
        assertNotNull(sub);
        assertEquals("8", Store.str(sub.getAsJsonObject("answers"), "q115-2"));
        assertEquals(0.5, sub.get("rightrate").getAsDouble(), 0.001);

        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        Activity report = mHost.runUntil(() -> isTop(mHost, COMPETITION + "RapidCalcCompetitionReportActivity")
                && mHost.top().findViewById(R.id.tv_correct_rate) != null, 60000);
        assertTop(COMPETITION + "RapidCalcCompetitionReportActivity", report);
        assertEquals(mHost.describe(), "50", mHost.text(report.findViewById(R.id.tv_correct_rate)));
        // rows: head, beans, time, then the sums; the second marked wrong
        RecyclerView rows = report.findViewById(R.id.rv_container);
        assertEquals(R.drawable.student_icon_right, flag(rows, 3, R.id.iv_right_flag));
        assertEquals(R.drawable.student_icon_wrong, flag(rows, 4, R.id.iv_right_flag));

        // the wrong one revised: 81÷9 = 9
        mHost.click(R.id.tv_revise);
        Activity revise = mHost.runUntil(() -> isTop(mHost, COMPETITION + "RapidCalcCompetitionReviseWorkActivity") && keypad(mHost.top()), 60000);
        answer(revise, R.id.btn_num_9);
        mHost.runUntil(() -> mHost.top() != revise, 60000);
        submitInBackground(() -> sServer.store().submission("hw115", "s1002").has("firstResults"));
        assertEquals(1.0, sServer.store().submission("hw115", "s1002").get("rightrate").getAsDouble(), 0.001);
        RapidCalcCorrectJobTest.openFromList(mHost, TITLE);
        Activity revised = mHost.runUntil(() -> isTop(mHost, COMPETITION + "RapidCalcCompetitionReportActivity")
                && mHost.top().findViewById(R.id.tv_revise_rate) != null, 60000);
        assertEquals(mHost.describe(), "50", mHost.text(revised.findViewById(R.id.tv_correct_rate)));
        assertEquals("订正后正确率：100%", mHost.text(revised.findViewById(R.id.tv_revise_rate)));
        assertEquals(R.drawable.student_icon_right, flag(revised.findViewById(R.id.rv_container), 4, R.id.iv_revise_right_flag));
    }

    private static boolean keypad(Activity screen) {
        View key = screen.findViewById(R.id.btn_num_8);
        return key != null && key.isShown();
    }

    /** The system runs the submit service the screen started, until done holds and the list shows the rate. */
    private void submitInBackground(BooleanSupplier done) {
        ServiceController<HomeworkSubmitService> service = Robolectric.buildService(HomeworkSubmitService.class).create();
        int id = 0;
        for (Intent i = shadowOf(mApp).getNextStartedService(); i != null; i = shadowOf(mApp).getNextStartedService()) {
            if (HomeworkSubmitService.class.getName().equals(i.getComponent().getClassName())) {
                service.withIntent(i).startCommand(0, ++id);
            }
        }
        mHost.runUntil(done, 60000);
        mHost.runUntil(() -> RapidCalcPhotoJobTest.listed(mHost, TITLE) != null
                && RapidCalcPhotoJobTest.listed(mHost, TITLE).findViewById(R.id.tv_right_rate).isShown(), 60000);
        service.destroy();
    }

    /**
     * The drawable resource of a right/wrong mark in a row of the report. The head row shows before
     * the sums' rows come, so the user scrolls once they are there.
     */
    private int flag(RecyclerView rows, int position, int id) {
        mHost.runUntil(() -> rows.getAdapter().getItemCount() > position, 60000);
        rows.scrollToPosition(position);
        mHost.runUntil(() -> rows.findViewHolderForAdapterPosition(position) != null, 60000);
        ImageView mark = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** Types the digit on the keypad and confirms. */
    private void answer(Activity work, int digit) {
        mHost.tap(work.findViewById(digit));
        mHost.tap(work.findViewById(R.id.btn_confirm));
        mHost.run(0);
    }
}

/*
 * Logs in as one student and checks the clock-in card's text and count once both arrive. It then
 * loads two pages of the homework list and taps one item of each kind in KINDS. After each tap it
 * reads the intent the main screen started and clears it before the next tap. Finally it visits
 * every list position and checks that no item shows the unknown-type title. All of this runs in
 * one test on the same main screen, so the list state carries from step to step.
 */
package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRequirementActivity;
import com.iflytek.icola.student.modules.answer_card.activity.DoAnswerCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewReciteWorkCardActivity;
import com.iflytek.icola.student.modules.colorful_homework.ColorfulHomeWorkActivity;
import com.iflytek.icola.student.modules.math_homework.interact.activity.InteractExerciseTopicPreviewActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity.RapidCalcCompetitionActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity.NewDoRapidCalcCompetitionActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.RapidCalcCorrectingPreviewActivity;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity.MathDoWorkActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity.H5HwAnswerCardActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishIntensiveTrainingCardActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishSpeechCardActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: after login the clock-in card shows what the server says is left to clock
 * in today, and a tap on a list item of each kind of homework that the dispatcher
 * (HomeworkJumpUtil) tells apart starts that kind's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkKindsJobTest extends LoginTestBase {

    /** stu002's items, one for each group of types that open the same screen, and that screen. */
    private static final Object[][] KINDS = {
            {"七彩作业：画一画秋天", ColorfulHomeWorkActivity.class},                      // 99
            {"互动练习：认识分数", InteractExerciseTopicPreviewActivity.class},            // 93, 100
            {"个性化练习：进位加法", H5HwAnswerCardActivity.class},                      // 95, 103, 203, 302
            {"朗读《秋天的雨》", ChineseReadAloudHomeworkReportActivity.class},           // 301, ... (submitted)
            {"背诵：《山行》", ChinesePreviewReciteWorkCardActivity.class},               // 306, 305, 206, ...
            {"口算练习：两位数加减", MathDoWorkActivity.class},                          // 101
            {"口算比赛：表内除法", RapidCalcCompetitionActivity.class},                   // 102
            {"速算比赛：乘法口诀", NewDoRapidCalcCompetitionActivity.class},              // 104
            {"课前预习：Unit 3 Look at me", EnglishSpeechCardActivity.class},            // 201
            {"听说专练：Unit 2 Colours", EnglishIntensiveTrainingCardActivity.class},     // 202, 207
            {"答题卡：第二单元测验", DoAnswerCardActivity.class},                        // 94, 96
            {"听写：第三单元生字", ReportDictationPrepareActivity.class},                 // 303, 204, 205, 304, ...
            {"口算批改：两位数乘一位数", RapidCalcCorrectingPreviewActivity.class},        // 105
            {"AI作文：我的好朋友", AIPaperRequirementActivity.class},                    // 309
    };

    /** One test: each test class runs in a fresh process, as the app starts from scratch. */
    @Test
    public void afterLoginTheClockInCardShowsTodaysWorkAndEachKindOfHomeworkOpensItsScreen() {
        loginAs("stu002", "xyz67890");
        Activity main = mHost.runUntil(() -> mHost.top() instanceof StudentMainActivity, 60000);
        assertTrue(String.valueOf(main), main instanceof StudentMainActivity);

        // The card's views are looked up once and stay bound to this main screen for the whole
        // test.
        View card = main.findViewById(R.id.main_hit_card_view);
        TextView content = card.findViewById(R.id.tv_card_content);
        TextView count = card.findViewById(R.id.tv_card_unread_count);
        // The wait ends only when both the text and the count are visible and hold the expected
        // values.
        mHost.runUntil(() -> AppHost.seen(content) && "每日阅读20分钟".equals(mHost.text(content))
                && AppHost.seen(count) && "1".equals(mHost.text(count)), 60000);
        assertEquals("每日阅读20分钟", mHost.text(content));
        assertEquals("stu002 clocked in on the work's first day, not today", "1", mHost.text(count));

        // the reading and speaking kinds ask for the microphone first
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = main.findViewById(R.id.rcv_homework_list);
        // The list's direct parent is taken as the refresh layout; the cast fails if the list sits
        // elsewhere.
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        // the first page, settled, then the next
        mHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4
                && refresh.getState() == RefreshState.None, 60000);
        // firstPage holds the first page's size, more than four items, so any growth below shows
        // the next page has arrived.
        int firstPage = list.getAdapter().getItemCount();
        // autoLoadMore triggers the next page's load from code instead of by scrolling.
        refresh.autoLoadMore();
        mHost.runUntil(() -> list.getAdapter().getItemCount() > firstPage, 60000);
        for (Object[] kind : KINDS) {
            // tapHomework must find the titled item among the loaded items; a false result fails
            // with that title.
            assertTrue("no list item " + (String) kind[0], tapHomework(mHost, list, (String) kind[0]));
            // Reads the intent the main screen started for this tap, then clears the shadow's
            // queue so the next kind cannot see a stale one; null means nothing was started, and
            // the message shows the latest toast.
            Intent started = shadowOf(main).getNextStartedActivity();
            shadowOf(main).clearNextStartedActivities();
            assertNotNull(kind[0] + " started nothing; last toast: " + AppHost.latestToast(), started);
            assertEquals((String) kind[0], ((Class<?>) kind[1]).getName(), started.getComponent().getClassName());
            // the list takes one tap a second
            mHost.run(1000);
        }
        // the two pages hold all of stu002's homework, each of a kind the list knows (the clock-in
        // work is the card's)
        String unknown = main.getString(R.string.student_unknown_type_homework_title);
        // Each position is scrolled to and the host run once so its view can be laid out before
        // its holder is looked up.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            mHost.run(0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            // When a position has no holder, null is checked; otherwise the message names the
            // unknown title and the position showing it.
            assertNull(unknown + " at " + pos, holder == null ? null : findByText(holder.itemView, unknown));
        }
    }
}

package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.ListenerWriteHomeworkItemWidget;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit.DictationResultState;
import com.iflytek.icola.listener_write.widget.WordView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuHdActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictaionAiReportActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the on-screen dictation's report tests share: the data file's submissions of hw21d01 (山,
 * 日月): stu016 (吴磊) wrote 山 as another character and 日月 right; his classmate 陈晓雨 wrote 山
 * and 日 right and left 月 blank. stu016 opens the report (the tablet's one) from the list.
 */
@Config(qualifiers = "w960dp-h600dp-land")
public abstract class OnlineDictationReportTestBase extends LoginTestBase {

    /** stu016 logs in on the tablet and opens the submitted dictation from the list. */
    protected Activity openReport() {
        loginAs("stu016", "circle1616");
        closeRealNameNotice(mHost);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && findByText(list, "默写：山 日月") != null, 60000);
        assertTrue(mHost.describe(), tapHomework(mHost, list, "默写：山 日月"));
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuHdActivity
                && row(mHost.top(), "吴磊") != null, 60000);
        assertNotNull(mHost.describe(), row(report, "吴磊"));
        assertNotNull(findByText(row(report, "吴磊"), "需注意的字词：山"));
        return report;
    }

    /** Taps the others' tab and waits until 陈晓雨's answer shows. */
    protected void openOthersTab(Activity report) {
        mHost.tap(((TabLayout) report.findViewById(R.id.tl_subject)).getTabAt(1).view);
        mHost.runUntil(() -> row(report, "陈晓雨") != null, 60000);
    }

    /** Closes the notice asking for real-name certification, which the list opens after login while the account has none. */
    static void closeRealNameNotice(AppHost host) {
        host.runUntil(() -> OnlineDictationJobTest.dialogShows("请先完成实名认证"), 60000);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
    }

    protected Activity awaitAiReport(String title) {
        Activity ai = mHost.runUntil(() -> mHost.top() instanceof OnlineDictaionAiReportActivity
                && findByText(mHost.top().getWindow().getDecorView(), title) != null
                && countWords(mHost.top()) == 3, 60000);
        assertEquals(mHost.describe(), 3, countWords(ai));
        return ai;
    }

    protected static void assertGrades(Activity ai, DictationResultState shan, DictationResultState ri, DictationResultState yue) {
        List<SingleWordProcessDataUnit> units = new ArrayList<>();
        HandwritingRecognitionResultDataHolder.getInstance().loadReportDealResults().resultUIBeanArrayList
                .forEach(question -> units.addAll(question.dataUnitList));
        assertEquals(shan, units.get(0).mState);
        assertEquals(ri, units.get(1).mState);
        assertEquals(yue, units.get(2).mState);
    }

    /** The answer of the named student on the screen. */
    protected static View row(Activity screen, String name) {
        List<ListenerWriteHomeworkItemWidget> rows = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), rows, ListenerWriteHomeworkItemWidget.class);
        for (ListenerWriteHomeworkItemWidget r : rows) {
            if (findByText(r, name) != null) {
                return r;
            }
        }
        return null;
    }

    private static int countWords(Activity screen) {
        List<WordView> words = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), words);
        return words.size();
    }

    protected static void collect(View view, List<WordView> into) {
        collect(view, into, WordView.class);
    }

    private static <T> void collect(View view, List<T> into, Class<T> type) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into, type);
            }
        }
    }
}

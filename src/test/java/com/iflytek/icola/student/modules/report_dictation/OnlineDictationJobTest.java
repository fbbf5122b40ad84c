package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit.DictationResultState;
import com.iflytek.icola.listener_write.widget.WordView;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuHdActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictationActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictionAIResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * From the start, on a landscape tablet: the on-screen dictation that the server holds
 * (hw21d01: 山, 日月) opens from the list; the student writes 山 with its three strokes, 日 with two
 * and leaves 月 blank, and finishes; the handwriting engine's stand-in grades each character from
 * its strokes, the result screen shows 山 right and 日月 wrong (日 a stroke count wrong, 月 not
 * written), each character's sheet shows its grade, and the submission reaches the server with
 * each character's grade; the tablet's report then opens with the student's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OnlineDictationJobTest extends LoginTestBase {

    @Test
    public void charactersWrittenOnThePadAreGradedAndSubmitted() {
        loginAs("stu015", "circle1515");
        OnlineDictationReportTestBase.closeRealNameNotice(mHost);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && findByText(list, "默写：山 日月") != null, 60000);
        assertTrue(mHost.describe(), tapHomework(mHost, list, "默写：山 日月"));
        mHost.runUntil(() -> mHost.top() instanceof ReportDictationPrepareActivity
                && findByText(mHost.top().getWindow().getDecorView(), "共2题") != null, 60000);
        assertNotNull(mHost.describe(), findByText(mHost.top().getWindow().getDecorView(), "共2题"));

        mHost.click(R.id.tv_start_dictation);
        Activity pad = mHost.runUntil(() -> mHost.top() instanceof OnlineDictationActivity, 60000);
        assertTrue(mHost.describe(), pad instanceof OnlineDictationActivity);
        writeAndComplete(mHost, pad);

        Activity result = mHost.runUntil(() -> mHost.top() instanceof OnlineDictionAIResultActivity
                && findByText(mHost.top().getWindow().getDecorView(), "日月") != null, 60000);
        assertNotNull(mHost.describe(), findByText(result.getWindow().getDecorView(), "日月"));
        assertNotNull(findByText(result.getWindow().getDecorView(), "AI老师发现你书写有误，点击字词可查看与改判"));
        List<DictationOnLineItemUIBean> graded = HandwritingRecognitionResultDataHolder.getInstance()
                .loadRecognitionResults().resultUIBeanArrayList;
        assertTrue(graded.get(0).right);
        assertEquals(DictationResultState.RIGHT, graded.get(0).dataUnitList.get(0).mState);
        assertFalse(graded.get(1).right);
        assertEquals(DictationResultState.STROKES_COUNT_WRONG, graded.get(1).dataUnitList.get(0).mState);
        assertEquals(DictationResultState.UN_WRITE, graded.get(1).dataUnitList.get(1).mState);

        // each character's sheet: its grade and the change the student may still make
        List<WordView> characters = new ArrayList<>();
        collect(result.getWindow().getDecorView(), characters);
        assertEquals(3, characters.size());
        assertSheet(characters.get(0), "正确", "改判为错");
        assertSheet(characters.get(1), "错误", "改判为对");
        assertSheet(characters.get(2), "错误", "不能改判");

        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> dialogShows("提交后不可修改"), 60000);
        mHost.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        mHost.runUntil(() -> sServer.store().submission("hw21d01", "s1402") != null, 60000);
        JsonObject sub = sServer.store().submission("hw21d01", "s1402");
        assertNotNull(sub);
        assertEquals(0.5, sub.get("rightrate").getAsDouble(), 1e-9);
        JsonArray riYue = sub.getAsJsonObject("words").getAsJsonArray("q21d-2");
        assertFalse(riYue.get(0).getAsJsonObject().get("wordIsRight").getAsBoolean());
        assertEquals(DictationResultState.UN_WRITE.getValue(),
                riYue.get(1).getAsJsonObject().getAsJsonArray("aiErrorTypeList").get(0).getAsInt());

        // the report that opens is the tablet's, with the student's own answer
        Activity report = mHost.runUntil(() -> mHost.top() instanceof ListenerWriteReportStuHdActivity
                && findByText(mHost.top().getWindow().getDecorView(), "周敏") != null, 60000);
        assertNotNull(mHost.describe(), findByText(report.getWindow().getDecorView(), "周敏"));
    }

    private void assertSheet(WordView character, String grade, String change) {
        mHost.tap(character);
        mHost.runUntil(() -> dialogShows(change), 60000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(mHost.describe(), grade, mHost.text(sheet.findViewById(R.id.tv_word_result)));
        assertEquals(change, mHost.text(sheet.findViewById(R.id.tv_change)));
        mHost.tap(sheet.findViewById(R.id.iv_cancle));
        mHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 60000);
    }

    static void collect(View view, List<WordView> into) {
        if (view instanceof WordView) {
            into.add((WordView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** On the pad: 山 written with its three strokes, 日 with two, 月 left blank, and the dictation completed. */
    static void writeAndComplete(AppHost host, Activity pad) {
        host.run(500);
        write(host, pad.findViewById(R.id.a_write_area_view), 3);
        host.click(R.id.iv_next);
        host.runUntil(() -> pad.findViewById(R.id.b_write_area_view).isShown(), 60000);
        host.run(500);
        write(host, pad.findViewById(R.id.a_write_area_view), 2);
        host.click(R.id.tv_complete_online);
        host.runUntil(() -> dialogShows("确定"), 60000);
        host.tap(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /** A finger's strokes on a writing box, each a short line below the one before, under the box's heading row. */
    static void write(AppHost host, View box, int strokes) {
        for (int i = 0; i < strokes; i++) {
            float y = 65 + 20 * i;
            long down = SystemClock.uptimeMillis();
            host.touch(box, touch(down, down, MotionEvent.ACTION_DOWN, 30, y));
            host.touch(box, touch(down, down + 20, MotionEvent.ACTION_MOVE, 70, y + 5));
            host.touch(box, touch(down, down + 40, MotionEvent.ACTION_UP, 110, y + 10));
            host.run(100);
        }
    }

    private static MotionEvent touch(long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        // from the tablet's screen
        shadowOf(event).setDevice(ShadowInputDevice.makeInputDeviceNamed("touchscreen"));
        return event;
    }
}


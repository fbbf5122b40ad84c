/*
 * Drives the on-screen dictation to its result screen the same way as OnlineDictationJobTest, then
 * inspects the sheet of two characters. For 山, the stroke-order WebView's URL, the data its
 * "android" JavaScript interface returns, and the student-stroke WebView's init call are each
 * checked. For 日, the grade is changed through the sheet and its confirm dialog, then the sheet is
 * reopened to check that no further change is offered. The submission stored by the stub server is
 * then read back. All dialog lookups go through sheet(), which always returns the dialog shown
 * most recently, so each step waits for its own dialog before reading it.
 */
package com.iflytek.icola.student.modules.report_dictation;

import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.collect;
import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.dialogShows;
import static com.iflytek.icola.student.modules.report_dictation.OnlineDictationJobTest.writeAndComplete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.icola.listener_write.widget.WordView;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictationActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite.OnlineDictionAIResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The on-screen dictation's result sheet (hw21d01 as in OnlineDictationJobTest): tapping 山 replays the student's
 * own three strokes (the handwriting page's init gets them) beside the stroke-order page, which
 * gets the track the dictionary entry names (the stubs/ server's 山 of hw21r); the student then
 * changes 日 (a stroke count wrong) to right, once, and the submission carries that change while
 * 日月 stays wrong for the unwritten 月.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OnlineDictationReplayJobTest extends LoginTestBase {

    @Test
    public void aCharacterTappedReplaysBothTracksAndItsGradeChangesOnce() throws Exception {
        loginAs("stu015", "circle1515");
        OnlineDictationReportTestBase.closeRealNameNotice(mHost);
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        mHost.runUntil(() -> list.getAdapter() != null && findByText(list, "默写：山 日月") != null, 60000);
        assertTrue(mHost.describe(), tapHomework(mHost, list, "默写：山 日月"));
        mHost.runUntil(() -> findByText(mHost.top().getWindow().getDecorView(), "共2题") != null, 60000);
        mHost.click(R.id.tv_start_dictation);
        Activity pad = mHost.runUntil(() -> mHost.top() instanceof OnlineDictationActivity, 60000);
        writeAndComplete(mHost, pad);
        Activity result = mHost.runUntil(() -> mHost.top() instanceof OnlineDictionAIResultActivity
                && findByText(mHost.top().getWindow().getDecorView(), "日月") != null, 60000);
        List<WordView> characters = new ArrayList<>();
        collect(result.getWindow().getDecorView(), characters);

        // 山: the stroke-order page with the served track, and the student's own strokes
        mHost.tap(characters.get(0));
        // This waits for both the sheet and the stroke-order page. 改判为错 appears only on a
        // right-graded character's sheet. String.valueOf turns a not-yet-loaded null URL into the
        // text "null", so contains() cannot throw while polling.
        mHost.runUntil(() -> dialogShows("改判为错") && String.valueOf(shadowOf(
                (WebView) sheet().findViewById(R.id.chinese_character_view)).getLastLoadedUrl()).contains("ChineseWord=山"), 60000);
        ShadowWebView order = shadowOf((WebView) sheet().findViewById(R.id.chinese_character_view));
        // strokeNum must be 3 for 山 and playAll 1; only the URL's start is compared, so any
        // parameters that follow may vary.
        assertTrue(order.getLastLoadedUrl(), order.getLastLoadedUrl().startsWith(
                "file:///android_asset/chinese_stroke/app/views/App/StrokeInfo.html?ChineseWord=山&strokeNum=3&playAll=1"));
        Object android = order.getJavascriptInterface("android");
        // getData is found by reflection and made accessible, so the test needs no compile-time
        // access to the interface's class. It must return the stub server's body for this
        // character byte for byte.
        Method getData = android.getClass().getMethod("getData");
        getData.setAccessible(true);
        assertEquals("M50 15 L50 80\nM20 35 L20 85 L80 85\nM80 35 L80 85\n", getData.invoke(android));

        WebView own = sheet().findViewById(R.id.word_track_view);
        assertEquals("file:///android_asset/chinese_stroke/app/views/stroke/html/StudentStroke.html", shadowOf(own).getLastLoadedUrl());
        // The asset must really define init(flag, track), otherwise the javascript: call checked
        // below would target nothing.
        assertTrue(new Scanner(mApp.getAssets().open("chinese_stroke/app/views/stroke/html/StudentStroke.html"))
                .useDelimiter("\\A").next().contains("function init(flag, track)"));
        // Robolectric does not run the page, so the test fires onPageFinished itself. The client
        // answers by loading a javascript: URL, which then becomes the last loaded URL.
        shadowOf(own).getWebViewClient().onPageFinished(own, shadowOf(own).getLastLoadedUrl());
        String call = shadowOf(own).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:init('1','["));
        // The JSON array is cut from the first '[' up to the closing quote of the second argument.
        JsonArray points = JsonParser.parseString(call.substring(call.indexOf('['), call.lastIndexOf('\''))).getAsJsonArray();
        int strokes = 0;
        for (int i = 0; i < points.size(); i++) {
            // Points whose t is 0 are counted. With three strokes written for 山 by
            // writeAndComplete, the count must come to 3.
            strokes += points.get(i).getAsJsonObject().get("t").getAsInt() == 0 ? 1 : 0;
        }
        assertEquals(3, strokes);
        mHost.tap(sheet().findViewById(R.id.iv_cancle));
        mHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 60000);

        // 日: changed to right once, and submitted so
        mHost.tap(characters.get(1));
        mHost.runUntil(() -> dialogShows("改判为对"), 60000);
        mHost.tap(sheet().findViewById(R.id.tv_change));
        mHost.runUntil(() -> dialogShows("确定改判吗"), 60000);
        mHost.tap(findByText(sheet(), "确定"));
        // Gives the confirm dialog and sheet time to close and the grade to update before the same
        // character is tapped again.
        mHost.run(500);
        mHost.tap(characters.get(1));
        mHost.runUntil(() -> dialogShows("已改判为对"), 60000);
        // After one change the sheet shows 已改判为对 and disables tv_change, so the grade cannot be
        // changed a second time.
        assertTrue(!sheet().findViewById(R.id.tv_change).isEnabled());
        mHost.tap(sheet().findViewById(R.id.iv_cancle));

        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> dialogShows("提交后不可修改"), 60000);
        // sheet() now returns the submit confirmation, because it is the latest dialog.
        mHost.tap(findByText(sheet(), "确定"));
        mHost.runUntil(() -> sServer.store().submission("hw21d01", "s1402") != null, 60000);
        JsonObject sub = sServer.store().submission("hw21d01", "s1402");
        // Item 0 of question q21d-2 is 日. It must be both right and marked as changed.
        JsonObject ri = sub.getAsJsonObject("words").getAsJsonArray("q21d-2").get(0).getAsJsonObject();
        assertTrue(ri.toString(), ri.get("wordIsRight").getAsBoolean() && ri.get("correctChanged").getAsBoolean());
        // The rate stays 0.5: 山's question is right, and 日月 is still wrong because of 月, so 1 of 2
        // questions are right.
        assertEquals(0.5, sub.get("rightrate").getAsDouble(), 1e-9);
    }

    /**
     * This reads ShadowDialog's latest dialog, which changes each time a new dialog shows.
     */
    private static View sheet() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}

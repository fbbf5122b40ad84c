package com.iflytek.icola.student.modules.report_dictation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit.DictationResultState;
import com.iflytek.icola.listener_write.widget.WordView;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen dictation's AI report, on a landscape tablet: stu016's submitted dictation (hw21d01
 * in the data file) opens its report from the list, and the AI report there shows each character
 * graded as submitted: 山 written as another character, 日 and 月 right.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDictationReportJobTest extends OnlineDictationReportTestBase {

    @Test
    public void theAiReportShowsEachCharacterAsSubmitted() {
        Activity report = openReport();
        mHost.tap(row(report, "吴磊").findViewById(R.id.tv_to_ai_report));
        Activity ai = awaitAiReport("吴磊-A.I.智批报告");
        assertEquals("50%", mHost.text(ai.findViewById(R.id.tv_ai_right)));
        assertGrades(ai, DictationResultState.NOT_TARGET_WORD, DictationResultState.RIGHT, DictationResultState.RIGHT);
        List<WordView> characters = new ArrayList<>();
        collect(ai.getWindow().getDecorView(), characters);
        assertEquals(3, characters.size());
        assertSheet(characters.get(0), "错误");
        assertSheet(characters.get(1), "正确");
    }

    /** A character's sheet: its grade, not changed since it was submitted. */
    private void assertSheet(WordView character, String grade) {
        mHost.tap(character);
        mHost.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_word_result) != null;
        }, 60000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(mHost.describe(), grade, mHost.text(sheet.findViewById(R.id.tv_word_result)));
        assertEquals("未改判", mHost.text(sheet.findViewById(R.id.tv_change_result)));
        mHost.tap(sheet.findViewById(R.id.iv_cancle));
        mHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 60000);
    }

}

package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Intensive training withdrawn from its report: the list shows it to be redone, and it is done
 * again through the picture, Chinese-to-English and spelling drills (the spelling answered wrong
 * and marked so, with the right word shown); the new report gives the new total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: a drill's options and button in sight
public class EnglishIntensiveTrainingRedoJobTest extends EnglishJobTestBase {
    private static final String TITLE = "听说专练：Unit 1 School things";

    @Test
    public void withdrawnFromTheReportItsDrillsAreDoneAgain() {
        microphone(); // the list checks it before the work is opened to be done
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu014", "circle1414");
        RecyclerView list = mHost.top().findViewById(R.id.rcv_homework_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        assertTrue(tapHomework(mHost, list, TITLE));
        // the submitted work's report: "pen" was answered "pencil", the spelling wrong
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity && text(R.id.tv_correct_rate).equals("30"));

        mHost.click(R.id.tv_right);
        dialogButton("撤回作业");
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingCardActivity && text(R.id.tv_type).equals("01单词练习"));
        assertNull(sServer.store().submission("hw20w01", "s1401"));
        mHost.top().onBackPressed();
        until(() -> mHost.top() instanceof StudentMainActivity && findByText(list, "重做") != null);
        speak(1100); // the list takes one tap a second of the device's clock
        assertTrue(tapHomework(mHost, list, TITLE));
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingCardActivity && text(R.id.tv_type).equals("01单词练习"));
        mHost.click(R.id.tv_start_do_home_work);

        // picture to word: the picture shown, "pen" chosen and marked right; it moves on by itself
        until(() -> mHost.top() instanceof EnglishWordsTrainingActivity && in(R.id.pic_select_word_view, R.id.image_word).isShown());
        mHost.tap(in(R.id.pic_select_word_view, R.id.speech_select_view_a));
        mHost.tap(in(R.id.pic_select_word_view, R.id.tv_go_on));
        ImageView mark = (ImageView) in(R.id.pic_select_word_view, R.id.speech_select_view_a, R.id.iv_show_result);
        assertEquals(R.drawable.student_icon_speech_right_other, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Chinese to English: "尺子" is "ruler"
        until(() -> in(R.id.words_cn2en_view, R.id.speech_select_view_b).isShown());
        assertEquals("尺子", mHost.text(in(R.id.words_cn2en_view, R.id.tv_word)));
        mHost.tap(in(R.id.words_cn2en_view, R.id.speech_select_view_b));
        mHost.tap(in(R.id.words_cn2en_view, R.id.tv_go_on));

        // spelling b_g with "e": marked wrong, "bag" shown; the button then offers the submit
        until(() -> in(R.id.words_spell_view, R.id.gridview_keyboard).isShown()
                && ((GridView) in(R.id.words_spell_view, R.id.gridview_keyboard)).getChildCount() == 4);
        GridView keys = (GridView) in(R.id.words_spell_view, R.id.gridview_keyboard);
        mHost.tapItem(keys, 1);
        TextView blank = (TextView) ((ViewGroup) in(R.id.words_spell_view, R.id.ll_keyboard_blank)).getChildAt(1);
        until(() -> blank.getText().toString().equals("e"));
        mHost.tap(in(R.id.words_spell_view, R.id.btn_keyboard_confirm));
        assertEquals(R.drawable.student_bg_corner_inner_red_2, shadowOf(blank.getBackground()).getCreatedFromResId());
        until(() -> AppHost.seen(in(R.id.words_spell_view, R.id.tv_answer)));
        assertEquals("bag", mHost.text(in(R.id.words_spell_view, R.id.tv_answer)));
        speak(1600); // the button takes one press in 1.5 s of the device's clock
        mHost.tap(in(R.id.words_spell_view, R.id.btn_keyboard_confirm));
        confirmDialog();
        runStartedServices(CommitEnglishIntensiveTrainingHomeworkService.class);
        until(() -> sServer.store().submission("hw20w01", "s1401") != null);

        JsonArray results = sServer.store().submission("hw20w01", "s1401").getAsJsonArray("results");
        assertEquals("pen", results.get(0).getAsJsonObject().get("answer").getAsString());
        assertEquals(100, results.get(1).getAsJsonObject().get("score").getAsDouble(), 0);
        assertEquals("e", results.get(2).getAsJsonObject().get("answer").getAsString());
        assertEquals(0, results.get(2).getAsJsonObject().get("score").getAsDouble(), 0);
        until(() -> mHost.top() instanceof EnglishIntensiveTrainingReportHomeActivity && text(R.id.tv_correct_rate).equals("60"));
    }
}

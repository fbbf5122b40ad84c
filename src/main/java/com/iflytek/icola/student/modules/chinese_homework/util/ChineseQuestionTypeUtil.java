/*
 * Maps a question type code, optionally with a test scene, to a localized title string and to an
 * icon drawable resource. Name and icon lookups group the codes differently, so the same code can
 * get the article title but the word icon.
 */
package com.iflytek.icola.student.modules.chinese_homework.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_common.chinese.ChineseQuestionType;
import com.iflytek.icola.student.R;

public final class ChineseQuestionTypeUtil {

    //获取题目类型名字
    public static String getQuestionName(@NonNull Context context, @ChineseQuestionType String questionType) {
        // Compares each literal against questionType, so a null or unknown type raises no
        // exception and falls to the final branch.
        int nameRes;
        if ("30102".equals(questionType)) {
            nameRes = R.string.student_chinese_read_aloud_report_title_words;
        } else if ("30103".equals(questionType)
                || "30104".equals(questionType)) {
            nameRes = R.string.student_chinese_read_aloud_report_title_article;
        } else if ("30105".equals(questionType)) {
            nameRes = R.string.student_chinese_sinology;
        } else if ("30110".equals(questionType)||"30111".equals(questionType)||
                "30112".equals(questionType)||"20118".equals(questionType)||
                "20119".equals(questionType)) {
            // All five of these codes share one recite title.
            nameRes = R.string.student_chinese_recite_report_title_article;
        }else {
            // Any unlisted code, including null, gets the single-word title.
            nameRes = R.string.student_chinese_read_aloud_report_title_word;
        }
        return context.getString(nameRes);
    }


    //获取题目类型名字
    public static String getQuestionName(@NonNull Context context, @ChineseQuestionType String questionType, int testScene) {
        int nameRes;
        if ("30102".equals(questionType)) {
            nameRes = R.string.student_chinese_read_aloud_report_title_words;
        } else if ("30103".equals(questionType)
                || "30104".equals(questionType)) {
            // Scene 8 only changes the title for 30103 and 30104; every other branch matches the
            // two-argument overload.
            if (testScene == 8) {
                nameRes = R.string.student_chinese_freedom_read;
            } else {
                nameRes = R.string.student_chinese_read_aloud_report_title_article;
            }
        } else if ("30105".equals(questionType)) {
            nameRes = R.string.student_chinese_sinology;
        } else if ("30110".equals(questionType)||"30111".equals(questionType)||
                "30112".equals(questionType)||"20118".equals(questionType)||
                "20119".equals(questionType)) {
            nameRes = R.string.student_chinese_recite_report_title_article;
        }else {
            nameRes = R.string.student_chinese_read_aloud_report_title_word;
        }
        return context.getString(nameRes);
    }


    //获取题目类型资源
    public static int getQuestionIconRes(@ChineseQuestionType String questionType) {
        // For example, 30104 has the article title but no entry here, so it gets the word icon;
        // the string "8" gets the article icon.
        if ("30102".equals(questionType)) {
            return R.drawable.student_ic_chinese_report_words;
        } else if ("30103".equals(questionType)
                || "30105".equals(questionType)
                || String.valueOf(8).equals(questionType)
        ) {
            return R.drawable.student_ic_chinese_report_article;
        } else {
            return R.drawable.student_ic_chinese_report_word;
        }
    }


    /**
     * Private constructor so the class is used only through its static methods.
     */
    private ChineseQuestionTypeUtil() {
    }
}

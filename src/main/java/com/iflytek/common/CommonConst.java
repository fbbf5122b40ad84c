/*
 * Shared constants for homework and feedback types, plus helpers that read the stored homework
 * report type and grade homework id from preference wrappers. Each helper builds a new wrapper on
 * every call, so the result always reflects the currently stored value.
 */
package com.iflytek.common;

import android.content.Context;

import androidx.annotation.IntDef;

import com.iflytek.icola.lib_common.sp.GradeHomeworkIdSp;
import com.iflytek.icola.lib_common.sp.HomeworkToReportTypeSp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonConst {
    /**
     * Prefix for names of placeholder files.
     */
    public static final String EMPTY_FILE_NAME_PREFIX = "cyxx_empty_";

    public static final String IS_RAPID_MATH = "is_rapid_math";

    /**
     * Answer-open types as plain ints; the source-retained IntDef lets lint flag annotated ints
     * outside these three values.
     */
    public static abstract class HomeworkOpenType {

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({OPEN_AFTER_SUBIT, OPEN_AFTER_END, OPEN_OTHER})
        public @interface HomeworkAnswerOpenType {}

        public static final int OPEN_AFTER_SUBIT = 0;
        public static final int OPEN_AFTER_END = 1;
        public static final int OPEN_OTHER = 2;

    }

    /**
     * 反馈错误资源的类型
     */
    public static abstract class FEEDBACK_RESOURCE_ERROR_TYPE {
        //其他
        public static final String TYPE_OTHER = "0";
        //题干/题目
        public static final String TYPE_STEM = "1";
        //答案/解法
        public static final String TYPE_ANWSER = "2";
        //关联解法
        public static final String TYPE_RESOLVE = "3";
        //题目知识点
        public static final String TYPE_KNOWLEDGE_POINTS = "4";
        //题目难度
        public static final String TYPE_DIFFICULTY = "6";
        //未批作业
        public static final String TYPE_NO_REPLY = "0-0002";

    }

    /**
     * HOMEWORK_CLASS and HOMEWORK_GRADE are report-type codes compared against the value stored by
     * HomeworkToReportTypeSp.
     */
    public static abstract class GradeHomeworkRelated {
        public static final int HOMEWORK_CLASS = 4096;
        public static final int HOMEWORK_GRADE = 4352;

        /**
         * 是否开放年级作业，true 代表开放
         */
        public static final boolean IS_OPEN_GRADE_HOMEWORK = true;

        /**
         * 标签作业类型
         */
        public static final int CLASS_WORK_TYPE = 0;

        /**
         * 年级作业类型
         */
        public static final int GRADE_WORK_TYPE = 1;
    }

    /**
     * 当前的作业是否是 年级作业
     */
    public static boolean isGradeHomeworkType(Context context) {
        // True only when the stored report type equals HOMEWORK_GRADE (4352); a stored 4096 or any
        // other value gives false.
        return new HomeworkToReportTypeSp(context).get() == GradeHomeworkRelated.HOMEWORK_GRADE;
    }

    public static boolean isClassHomeworkAndHasGradeTag(Context context) {
        // Uses the same comparison as isGradeHomeworkType, so both methods return the same answer
        // for the same stored value.
        return new HomeworkToReportTypeSp(context).get() == GradeHomeworkRelated.HOMEWORK_GRADE;
    }

    /**
     * 获取 年级作业的 id。用于接口
     */
    public static String getGradeHomeworkId(Context context) {
        // Reads the stored grade homework id, which the comment above says is sent to the API.
        return new GradeHomeworkIdSp(context).get();
    }
}

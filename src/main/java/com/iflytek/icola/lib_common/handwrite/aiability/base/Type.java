/*
 * Gathers the subject and question-type strings as constants of an annotation, so the annotation
 * can mark String fields or parameters that should hold only one of these values.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so it serves source tools and lint checks
 * only and cannot be read by reflection at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Type {
    /**
     * 未知
     */
    String UNKNOWN = "";
    /**
     * 数学判题-数学计算
     */
    String MATH_FILLING_BLANK = "math_filling_blank";
    /**
     * 数学判题-数学应用
     */
    String MATH_APPLICATION = "math_application";
    /**
     * 语文判题-填空题
     */
    String CN_FILLING_BLANK = "cn_filling_blank";
    /**
     * 语文判题-默写
     */
    String CN_DICTATION = "cn_dictation";
    /**
     * 英语判题-选择题
     */
    String EN_SELECTION_SINGLE = "en_selection_single";
    /**
     * 英语判题-选择填空题
     */
    String EN_SELECTION = "en_selection";
    /**
     * 英语判题-填空题
     */
    String EN_FILLING_BLANK = "en_filling_blank";
    /**
     * 英语判题-听写
     */
    String EN_DICTATION = "en_dictation";
    /**
     * 英语判题-文章
     */
    String EN_ARTICLE = "en_article";
}

package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcelable;

import com.iflytek.icola.lib_common.chinese.ChineseQuestionType;

import java.util.List;

/**
 * A card groups questions of type T. questionType values are limited by the ChineseQuestionType
 * annotation.
 */
public interface IChineseQuesCard<T extends IChineseQues> extends Parcelable{

    /**
     *
     * @see {@link ChineseQuestionType}
     * @return 返回题目类型
     */
    @ChineseQuestionType String questionType();

    /**
     *
     * @return 返回卡片资源类型
     */
    int getResType();

    /**
     * 获取卡片的题目列表
     * @return 题目列表
     */
    List<T> questionList();

    /**
     * 获取分数
     * @return 分数
     */
    double score();

    /**
     * 获取标题，如句子朗读
     * @return 标题
     */
    String title();

}

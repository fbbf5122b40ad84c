package com.iflytek.icola.student.modules.chinese_homework.model;

import android.os.Parcelable;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

/**
 * One question or article segment. ChineseQuestionWrapper returns null or 0 when a type carries no
 * such data.
 */
public interface IChineseQues extends Parcelable{

    /**
     * @return 返回题目的分数
     */
    double score();

    /**
     * 返回题目的小标题
     * @return 返回小标题
     */
    CharSequence content();

    /**
     * 状态，如果是课文朗读类型才会有该信息
     * @return 返回评测结果
     */
    String articleEvaluateStatus();


    /**
     * Only types 30103, 30104 and 30105 have a category in ChineseQuestionWrapper; other types
     * return null.
     */
    String articleCategory();
    /**
     * 示范音url
     * @return 示范音频url
     */
    String demoAudioUrl();

    /**
     * 答案音频url
     * @return 答案音频url
     */
    String answerAudioUrl();

    /**
     *
     * @return 返回资源类型
     */
    int getResType();

    /**
     *  获取 评测拼音
     * @return
     */
    String evaluatingPinyin();

    /**
     * 获取拼音
     * @return
     */
    String pinYin();

    /**
     *  课文朗读中,获取单词列表
     * @return
     */
    List<WordDetail> getReciteWordDetails();

}

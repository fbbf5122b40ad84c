/*
 * Distinct int codes from 1 to 17, one per kind of homework or practice whose status changed,
 * carried as the event code of bus messages. Listeners tell events apart by value alone, as the
 * paragraph activity does when it acts only on CHINESESPEECH_HOMEWORK_STATUS_CHANGED, so a new
 * code must not reuse an existing number.
 */
package com.iflytek.icola.student.modules.bus_event;

/**
 * <p>事件类型常量</p>
 *
 */
public class EventConstants {
    /**
     * 快算提交
     */
    public static final int RAPID_CALC_SUBMIT_STATUS_CHANGED = 1;

    /**
     * 快算大赛提交
     */
    public static final int RAPID_CALC_COMPETITION_SUBMIT_STATUS_CHANGED = 2;

    /**
     * 九宫格
     */
    public static final int COLORFUL_HOMEWORK_STATUS_CHANGED = 3;

    /**
     * h5任务
     */
    public static final int H5_HOMEWORK_STATUS_CHANGED = 4;

    /**
     * 同步单词练习
     */
    public static final int SYNCHRONOUSEXERCISE_HOMEWORK_STATUS_CHANGED = 5;

    /**
     * 语文语音作业
     */
    public static final int CHINESESPEECH_HOMEWORK_STATUS_CHANGED = 6;

    /**
     * Code 7; it carries no note, so check its senders and listeners before reusing or renumbering
     * it.
     */
    public static final int ENGLISHPREVIEW_HOMEWORK_STATUS_CHANGED = 7;

    /**
     * 英语精听
     */
    public static final int ENGLISHINTENSIVE_HOMEWORK_STATUS_CHANGED = 8;

    /**
     * 九宫格 重做
     */
    public static final int REDOCOLORFUL_HOMEWORK_STATUS_CHANGED = 9;

    /**
     * 背多词task
     */
    public static final int BACKDOCOLORFUL_HOMEWORK_STATUS_CHANGED = 10;

    /**
     * 提交卡片任务题后
     */
    public static final int SUBMITCARDFINISH_HOMEWORK_STATUS_CHANGED = 11;

    /**
     * Code 12, likewise without a note; any new constant must take 18 or above to stay distinct.
     */
    public static final int NEWUPDATERAPIDCALC_HOMEWORK_STATUS_CHANGED = 12;

    /**
     * 提交互动课堂任务题后
     */
    public static final int SUBMITINTERACTEXERCISEFINISH_HOMEWORK_STATUS_CHANGED = 13;

    /**
     * 个性化练习
     */
    public static final int PERSONALIZEDEXERCISEFINISH_HOMEWORK_STATUS_CHANGED = 14;

    /**
     * 语数同步单词
     */
    public static final int CHINESESYNCEXERCISE_HOMEWORK_STATUS_CHANGED = 15;
    /**
     * 提交听写成功
     */
    public static final int SUBMITDICTATIONSUC_HOMEWORK_STATUS_CHANGED = 16;

    /**
     * 听写补做
     */
    public static final int REDODICTATION_HOMEWORK_STATUS_CHANGED = 17;

}

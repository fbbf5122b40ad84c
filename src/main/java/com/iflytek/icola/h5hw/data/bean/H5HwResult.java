/*
 * Plain holder for homework state on leaving: all items, the index left at, that item, and change
 * and submit flags.
 */
package com.iflytek.icola.h5hw.data.bean;

import java.util.List;

public class H5HwResult {
    /**
     * 所有作业项
     */
    public List<H5HwQues> queAnswerArray;
    /**
     * 学生离开时的作业项索引
     */
    public int currentIndex;
    /**
     * 当前离开的作业项信息
     */
    public H5HwQues currentChangeQues;
    /**
     * 学生是否修改答案
     */
    public boolean isChangedAnswer;
    /**
     * 作业是否提交
     */
    public boolean isSubmit;
}

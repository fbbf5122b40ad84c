/*
 * Holds one question's answer state: ids for display and upload, the answer records to upload,
 * finished and correctness flags, and a sort position.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.bean;

import com.iflytek.icola.h5hw.data.bean.ProvideAnswer;

import java.util.List;

public class QueAnswer {
    //题目id
    public String queId; //用于html显示使用的试题展示
    //是第几题的第几小题
    public int id;
    public String questionId; //用于上传homework命题结构内容的子题id，试题id
    public List<ProvideAnswer> provideAnswer;//用于上传homework命题结构内容的作答记录
    //统计题目是否答完
    public boolean isFinished;
    public boolean isRight;
    public int subSort; //排序
}

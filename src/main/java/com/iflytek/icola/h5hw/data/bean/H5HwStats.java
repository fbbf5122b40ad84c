/*
 * Gson-mapped statistics for one homework that set the student's score, accuracy and time against
 * class averages, rank and revision figures. @SerializedName binds lowercase JSON keys to
 * camel-case fields, and fields without it use their own name as the key.
 */
package com.iflytek.icola.h5hw.data.bean;

import com.google.gson.annotations.SerializedName;

public class H5HwStats {

    /**
     * 本次作业得分
     */
    public double score;
    /**
     * 班级平均得分
     */
    @SerializedName("avgscore")
    public double avgScore;
    /**
     * 本次作业正确率
     */
    @SerializedName("rightrate")
    public double rightRate;
    /**
     * 本次作业用时
     */
    @SerializedName("excutetime")
    public int executeTime;
    /**
     * 班级正确率
     */
    @SerializedName("classrightrate")
    public double classRightRate;
    /**
     * 班级平均用时
     */
    @SerializedName("avgtime")
    public int avgTime;
    /**
     * 班级排名
     */
    public int rank;
    /**
     * 本次订正题目正确率
     */
    @SerializedName("revirightrate")
    public double reviseRightRate;
    /**
     * 参与订正人数
     */
    public int reviseCount;
    /**
     * 作业所有题目平均正确数
     */
    @SerializedName("avgRightcount")
    public double avgRightCount;
    /**
     * 作业所有题目平均总量
     */
    public double avgTotalQues;
}

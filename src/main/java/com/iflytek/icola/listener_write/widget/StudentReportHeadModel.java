/*
 * Holds the figures shown at the head of a student's report: the student's accuracy and time, the
 * class averages, the revision results and whether the work ran past its end time. Values come in
 * through the constructor. Each one has a getter and a setter with no checks or conversions.
 */
package com.iflytek.icola.listener_write.widget;

public class StudentReportHeadModel {

    /**
     * 正确率
     */
    private double rightRate;

    /**
     * 耗时
     */
    private int executeTime;

    /**
     * 班级平均耗时
     */
    private int classAvgTime;

    /**
     * 班级正确率
     */
    private double classRightRate;

    /**
     * 订正正确率
     */
    private double reviseRightRate;

    /**
     * 有做订正的
     */
    private int reviseCount;

    /**
     * 是否超过完成时间
     */
    private boolean isOverEndTime;

    /**
     * 订正错误的题目个数
     */
    private int reviseUnCorrectQuesCount;

    /**
     * Arguments are assigned in declaration order. Several share a type: rightRate, classRightRate
     * and reviseRightRate are doubles, and executeTime, classAvgTime, reviseCount and
     * reviseUnCorrectQuesCount are ints. Swapped arguments therefore compile and silently put a
     * value in the wrong field.
     */
    public StudentReportHeadModel(double rightRate, int executeTime, int classAvgTime, double classRightRate, double reviseRightRate, int reviseCount, boolean isOverEndTime, int reviseUnCorrectQuesCount) {
        this.rightRate = rightRate;
        this.executeTime = executeTime;
        this.classAvgTime = classAvgTime;
        this.classRightRate = classRightRate;
        this.reviseRightRate = reviseRightRate;
        this.reviseCount = reviseCount;
        this.isOverEndTime = isOverEndTime;
        this.reviseUnCorrectQuesCount = reviseUnCorrectQuesCount;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getClassAvgTime() {
        return classAvgTime;
    }

    public void setClassAvgTime(int classAvgTime) {
        this.classAvgTime = classAvgTime;
    }

    public double getClassRightRate() {
        return classRightRate;
    }

    public void setClassRightRate(double classRightRate) {
        this.classRightRate = classRightRate;
    }

    public double getReviseRightRate() {
        return reviseRightRate;
    }

    public void setReviseRightRate(double reviseRightRate) {
        this.reviseRightRate = reviseRightRate;
    }

    public int getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(int executeTime) {
        this.executeTime = executeTime;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    public boolean isOverEndTime() {
        return isOverEndTime;
    }

    public void setOverEndTime(boolean overEndTime) {
        // The field is named isOverEndTime, while the setter drops the "is" and takes overEndTime.
        isOverEndTime = overEndTime;
    }

    public int getReviseUnCorrectQuesCount() {
        return reviseUnCorrectQuesCount;
    }

    public void setReviseUnCorrectQuesCount(int reviseUnCorrectQuesCount) {
        this.reviseUnCorrectQuesCount = reviseUnCorrectQuesCount;
    }
}

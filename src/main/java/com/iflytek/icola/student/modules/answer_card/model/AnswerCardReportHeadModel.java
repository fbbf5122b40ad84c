/*
 * Read-only summary for the head of an answer-card report. It holds the student's right rate,
 * revise rate and completion time beside the class averages, plus a revise count and a revise
 * correctness rate. Values are set only through the constructor and read through getters, since
 * there are no setters.
 */
package com.iflytek.icola.student.modules.answer_card.model;

public class AnswerCardReportHeadModel {

    private int reviseCount;
    private int classAvgtime;//班级平均用时
    private double rightrate;//我的正确率（rightrate）
    private double classrightra;//班级平均正确率（classrightra）
    private double revirightrat;//我的订正率（revirightrat）
    private int excutetime;//完成时间（excutetime）
    private double correctRate;//订正正确率

    /**
     * The argument order differs from the field order: rightrate comes before classAvgtime, and
     * reviseCount is last, so positional calls must follow this signature and not the field list.
     */
    public AnswerCardReportHeadModel(double rightrate, int classAvgtime, double classrightra, double revirightrat, int excutetime, double correctRate, int reviseCount) {
        this.rightrate = rightrate;
        this.classAvgtime = classAvgtime;
        this.classrightra = classrightra;
        this.revirightrat = revirightrat;
        this.excutetime = excutetime;
        this.correctRate = correctRate;
        this.reviseCount = reviseCount;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public int getClassAvgtime() {
        return classAvgtime;
    }

    public double getRightrate() {
        return rightrate;
    }

    public double getClassrightra() {
        return classrightra;
    }

    public double getRevirightrat() {
        return revirightrat;
    }

    public int getExcutetime() {
        return excutetime;
    }

    public double getCorrectRate() {
        return correctRate;
    }
}

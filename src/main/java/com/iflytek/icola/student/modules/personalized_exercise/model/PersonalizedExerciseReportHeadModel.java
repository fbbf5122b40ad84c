/*
 * Immutable holder for the figures at the head of an exercise report: two rates, a revision rate,
 * an execution time and a revision count. The constructor fixes all five values, and only getters
 * are offered.
 */
package com.iflytek.icola.student.modules.personalized_exercise.model;

public class PersonalizedExerciseReportHeadModel {
    private double rightrate;
    private double revirightrat;
    private int excutetime;
    private double correctRate;
    private int reviseCount;

    /**
     * Values are stored exactly as passed, with no range checks, so the scale of the rates and the
     * unit of the time are whatever the caller uses.
     */
    public PersonalizedExerciseReportHeadModel(double rightrate, double revirightrat, int excutetime, double correctRate, int reviseCount) {
        this.rightrate = rightrate;
        this.revirightrat = revirightrat;
        this.excutetime = excutetime;
        this.correctRate = correctRate;
        this.reviseCount = reviseCount;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public double getRightrate() {
        return rightrate;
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

/*
 * Wraps a single submit time value in a mutable object so it can be passed around and updated as
 * one unit.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model;

public class SubmitTimeModel {
    private long submitTime;

    public SubmitTimeModel(long submitTime) {
        this.submitTime = submitTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}

/*
 * Event carrying a work id and its right rate, set once in the constructor and read only through
 * getters.
 */
package com.iflytek.icola.student.modules.self_learning.event;

public class SelfLearningDoWorkHomeworkSubmitEvent {

    private String mWorkId;
    private double mRightRate;

    public SelfLearningDoWorkHomeworkSubmitEvent(String workId, double rightRate) {
        this.mWorkId = workId;
        this.mRightRate = rightRate;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public double getRightRate() {
        return mRightRate;
    }
}

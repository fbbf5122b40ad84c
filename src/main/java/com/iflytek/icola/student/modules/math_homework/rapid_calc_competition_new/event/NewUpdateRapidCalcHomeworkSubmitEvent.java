/*
 * Pairs a homework id with a right-answer rate in an event that exposes only getters; the class is
 * marked deprecated.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event;

/**
 * discription：提交结果，更新事件
 */
@Deprecated
public class NewUpdateRapidCalcHomeworkSubmitEvent {
    private String mWorkId;
    /**
     * The rate is stored as given, and no range check is made here.
     */
    private double mRightRate;

    public NewUpdateRapidCalcHomeworkSubmitEvent(String workId, double rightRate) {
        mWorkId = workId;
        mRightRate = rightRate;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public double getRightRate() {
        return mRightRate;
    }
}

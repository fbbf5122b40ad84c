/*
 * Carries a homework's id, status and correct rate, plus a total score and a bean count. It serves
 * as the parsed body of the submit responses and can also be built by hand through the
 * constructor.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event;

import com.google.gson.annotations.SerializedName;

public class H5HwStatusChangeEvent {
    private String hwId;
    private int hwStatus;
    @SerializedName(value = "rightRate")
    private double hwRightRate;
    /**
     * The JSON keys are rightRate and totalscore. totalScore and bean have no setter or
     * constructor argument, so only deserialization fills them; a hand-built event keeps them at
     * 0.
     */
    @SerializedName(value = "totalscore")
    private double totalScore;
    private int bean;

    public H5HwStatusChangeEvent(String hwId, int hwStatus, double hwRightRate) {
        this.hwId = hwId;
        this.hwStatus = hwStatus;
        this.hwRightRate = hwRightRate;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public void setHwStatus(int hwStatus) {
        this.hwStatus = hwStatus;
    }

    public int getHwStatus() {
        return hwStatus;
    }

    public double getHwRightRate() {
        return hwRightRate;
    }

    public String getHwId() {
        return hwId;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getBean() {
        return bean;
    }
}

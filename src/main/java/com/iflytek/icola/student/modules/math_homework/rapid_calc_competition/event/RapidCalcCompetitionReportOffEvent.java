/*
 * Event whose three constructors each set a different subset of fields: workId alone, workId with
 * the submit flag, or the off-activity flag alone. Fields a constructor skips keep their defaults,
 * a null workId and false flags.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event;

public class RapidCalcCompetitionReportOffEvent {

    private  String workId;
    private boolean isOffActivity = false;
    private boolean issubmit = false;
    public RapidCalcCompetitionReportOffEvent(String workId) {
        this.workId = workId;
    }
    public RapidCalcCompetitionReportOffEvent(String workId, boolean issubmit) {
        this.workId = workId;
        this.issubmit = issubmit;
    }
    /**
     * workId stays null here, so handlers reading getWorkId from this form get null.
     */
    public RapidCalcCompetitionReportOffEvent(boolean isOffActivity) {
        this.isOffActivity = isOffActivity;
    }

    public String getWorkId() {
        return workId;
    }

    public boolean isOffActivity() {
        return isOffActivity;
    }

    public boolean isIssubmit() {
        return issubmit;
    }
}

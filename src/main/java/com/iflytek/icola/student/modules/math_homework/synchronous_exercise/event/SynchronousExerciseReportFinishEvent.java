/*
 * Signals that a report page has finished. It carries either a work id with an optional submitted
 * flag or, through the boolean-only constructor, an isOffActivity flag.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event;

/**
 * 报告页结束事件
 */
@Deprecated
public class SynchronousExerciseReportFinishEvent {
    private String workId;
    private boolean isSubmit;
    private boolean isOffActivity = false;

    public SynchronousExerciseReportFinishEvent(String workId) {
        this.workId = workId;
    }

    public SynchronousExerciseReportFinishEvent(String workId, boolean isSubmit) {
        this.workId = workId;
        this.isSubmit = isSubmit;
    }

    /**
     * Leaves workId null and isSubmit false, so receivers must check isOffActivity before using
     * the id.
     */
    public SynchronousExerciseReportFinishEvent(boolean isOffActivity) {
        this.isOffActivity = isOffActivity;
    }

    public boolean isOffActivity() {
        return isOffActivity;
    }

    public String getWorkId() {
        return workId;
    }

    public boolean isSubmit() {
        return isSubmit;
    }
}

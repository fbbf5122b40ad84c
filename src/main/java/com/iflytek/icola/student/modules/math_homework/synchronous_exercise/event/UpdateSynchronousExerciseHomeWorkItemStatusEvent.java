/*
 * Wraps one SynchronousExerciseDoWorkSubmitInfo reference as an event payload. The reference is
 * set at construction and can be replaced later through the setter.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event;

import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;

/**
 * The record is stored as given, with no null check, and the getter returns that same reference,
 * so changes made through it are seen by everyone who holds the event.
 */
@Deprecated
public class UpdateSynchronousExerciseHomeWorkItemStatusEvent {
    private SynchronousExerciseDoWorkSubmitInfo synchronousExerciseDoWorkSubmitInfo;

    public UpdateSynchronousExerciseHomeWorkItemStatusEvent(SynchronousExerciseDoWorkSubmitInfo synchronousExerciseDoWorkSubmitInfo) {
        this.synchronousExerciseDoWorkSubmitInfo = synchronousExerciseDoWorkSubmitInfo;
    }

    public SynchronousExerciseDoWorkSubmitInfo getSynchronousExerciseDoWorkSubmitInfo() {
        return synchronousExerciseDoWorkSubmitInfo;
    }

    public void setSynchronousExerciseDoWorkSubmitInfo(SynchronousExerciseDoWorkSubmitInfo synchronousExerciseDoWorkSubmitInfo) {
        this.synchronousExerciseDoWorkSubmitInfo = synchronousExerciseDoWorkSubmitInfo;
    }
}

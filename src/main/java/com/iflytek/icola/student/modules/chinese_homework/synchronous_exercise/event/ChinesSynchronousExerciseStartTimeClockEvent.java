/*
 * Payload-free EventBus signal posted when the H5 page starts the work timer.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.event;

public class ChinesSynchronousExerciseStartTimeClockEvent {
    public ChinesSynchronousExerciseStartTimeClockEvent() {
        super();
    }
}

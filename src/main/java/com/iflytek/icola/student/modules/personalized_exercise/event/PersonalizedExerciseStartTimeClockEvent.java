/*
 * Carries no data; the question fragment posts it on EventBus when the page calls
 * startWorkTimerQuickMatch.
 */
package com.iflytek.icola.student.modules.personalized_exercise.event;

public class PersonalizedExerciseStartTimeClockEvent {

    public PersonalizedExerciseStartTimeClockEvent(){
    }

}

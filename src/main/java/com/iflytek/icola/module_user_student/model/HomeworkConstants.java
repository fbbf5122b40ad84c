/*
 * Lists the four submit states of a homework, numbered 0 to 3: waiting, submitting, submitted and
 * failed.
 */
package com.iflytek.icola.module_user_student.model;

public final class HomeworkConstants {


    public static final int HOMEWORK_SUBMIT_WAITING = 0;
    public static final int HOMEWORK_SUBMITTING = 1;
    public static final int HOMEWORK_SUBMITTED = 2;
    public static final int HOMEWORK_SUBMIT_FAILED = 3;

    public @interface SubmitStatus {

    }
}

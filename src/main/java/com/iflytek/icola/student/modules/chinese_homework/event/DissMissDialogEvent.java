/*
 * Carries no data, so only its type and identity can be observed.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class DissMissDialogEvent {

    public DissMissDialogEvent() {

    }
}

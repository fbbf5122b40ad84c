/*
 * Has no fields, so an instance signals by its type alone.
 */
package com.iflytek.icola.student.modules.chinese_homework.event;

public class StopPlayAudioEvent {

    public StopPlayAudioEvent() {

    }
}

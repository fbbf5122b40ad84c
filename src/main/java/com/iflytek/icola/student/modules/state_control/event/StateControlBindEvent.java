/*
 * Empty signal that the bind page has posted its result message.
 */
package com.iflytek.icola.student.modules.state_control.event;

public class StateControlBindEvent {
}

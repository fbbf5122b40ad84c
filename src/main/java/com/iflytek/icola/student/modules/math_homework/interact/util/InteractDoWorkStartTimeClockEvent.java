/*
 * Carries no fields, so its meaning comes only from its type.
 */
package com.iflytek.icola.student.modules.math_homework.interact.util;

public class InteractDoWorkStartTimeClockEvent {
}

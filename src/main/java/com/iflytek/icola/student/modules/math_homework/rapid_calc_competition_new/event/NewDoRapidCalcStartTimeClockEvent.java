package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event;

/**
 * discription：开始计时的event
 */
public class NewDoRapidCalcStartTimeClockEvent {
}

package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event;

/**
 * discription：点击下一题，更新进度条的event
 */
public class NewDoRapidCalcUpdateProgressClockEvent {
}

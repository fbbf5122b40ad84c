/*
 * Carries one boolean from the web page's answer-audio call, telling subscribers whether the
 * student's answer was right.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event;

/**
 * discription：对错页面出现的event
 */
public class NewDoRapidCalcShowRightWrongEvent {
    private boolean isRight;

    public NewDoRapidCalcShowRightWrongEvent(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isRight() {
        return isRight;
    }
}

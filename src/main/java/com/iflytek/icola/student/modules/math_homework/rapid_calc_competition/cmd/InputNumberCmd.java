/*
 * Command holding one int set at construction; any int value is accepted unchecked.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd;

public class InputNumberCmd extends BaseCmd {
    private int num;

    public InputNumberCmd(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}

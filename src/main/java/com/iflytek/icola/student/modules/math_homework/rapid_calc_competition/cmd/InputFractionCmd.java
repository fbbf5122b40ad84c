/*
 * Command holding a FractionState set once in the constructor; the getter returns that same
 * reference, and null is never checked.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.cmd;

import com.iflytek.icola.student.const_p.FractionState;

public class InputFractionCmd extends BaseCmd {
    private FractionState mFractionState;

    public InputFractionCmd(FractionState fractionState) {
        mFractionState = fractionState;
    }

    public FractionState getFractionState() {
        return mFractionState;
    }
}

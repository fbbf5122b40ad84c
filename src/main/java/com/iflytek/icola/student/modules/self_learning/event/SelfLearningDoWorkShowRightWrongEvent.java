/*
 * Event carrying one flag that says whether an answer was right.
 */
package com.iflytek.icola.student.modules.self_learning.event;

public class SelfLearningDoWorkShowRightWrongEvent {
    private boolean isRight;

    public SelfLearningDoWorkShowRightWrongEvent(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isRight() {
        return isRight;
    }

}

/*
 * Event carrying one index, set in the constructor and returned by getCurIndex.
 */
package com.iflytek.icola.student.modules.self_learning.event;

public class SelfLearningDoWorkUpdateProgressClockEvent {
    int mCurIndex;

    public SelfLearningDoWorkUpdateProgressClockEvent(int curIndex) {
        this.mCurIndex = curIndex;
    }

    public int getCurIndex() {
        return mCurIndex;
    }
}

/*
 * Immutable holder for one count value, set in the constructor and read back through its getter.
 */
package com.iflytek.icola.student.modules.clock_homework.event;

public class NeedHitCardCountChangedEvent {

    private int needHitCount;

    public NeedHitCardCountChangedEvent(int needHitCount){
        this.needHitCount = needHitCount;
    }

    public int getNeedHitCount() {
        return needHitCount;
    }
}

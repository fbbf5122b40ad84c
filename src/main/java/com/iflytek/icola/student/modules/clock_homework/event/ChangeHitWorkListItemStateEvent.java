/*
 * Carries a work id and a new item state. The list fragment finds the row with that id and stores
 * the state as its status unless it is -1.
 */
package com.iflytek.icola.student.modules.clock_homework.event;

public class ChangeHitWorkListItemStateEvent {
    private String workId;
    private int itemState;

    public ChangeHitWorkListItemStateEvent(String workId,int itemState){
        this.workId = workId;
        this.itemState = itemState;
    }

    public String getWorkId() {
        return workId;
    }

    public int getItemState() {
        return itemState;
    }
}

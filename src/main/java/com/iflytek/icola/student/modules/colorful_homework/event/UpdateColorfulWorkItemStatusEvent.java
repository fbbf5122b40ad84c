/*
 * Carries one ColorfulHomeWork to whoever receives this event. It only holds the reference, which
 * is set through the constructor or the setter, and the class is marked @Deprecated.
 */
package com.iflytek.icola.student.modules.colorful_homework.event;

import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;

/**
 * 用于更新多彩课堂作业详情的作业状态的事件
 */
@Deprecated
public class UpdateColorfulWorkItemStatusEvent {

    /**
     * Null when the no-argument constructor is used and setColorfulHomeWork has not been called.
     */
    private ColorfulHomeWork colorfulHomeWork;

    public UpdateColorfulWorkItemStatusEvent() {
    }

    public UpdateColorfulWorkItemStatusEvent(ColorfulHomeWork colorfulHomeWork) {
        this.colorfulHomeWork = colorfulHomeWork;
    }

    public ColorfulHomeWork getColorfulHomeWork() {
        return colorfulHomeWork;
    }

    public void setColorfulHomeWork(ColorfulHomeWork colorfulHomeWork) {
        this.colorfulHomeWork = colorfulHomeWork;
    }
}

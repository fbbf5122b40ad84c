/*
 * Carries a class-circle unread message count, fixed at construction and read back through its
 * getter.
 */
package com.iflytek.icola.student.modules.main.event;

/**
 * 学生端班级圈未读条数刷新event
 */
public class UnReadCountClassCircleRefreshEvent {

    private int mUnReadCount;

    public UnReadCountClassCircleRefreshEvent(int count) {
        this.mUnReadCount = count;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }

}

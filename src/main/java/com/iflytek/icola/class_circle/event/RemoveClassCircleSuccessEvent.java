/*
 * Holds a single class-circle post id, set in the constructor and read back through
 * getClassCircleId.
 */
package com.iflytek.icola.class_circle.event;

/**
 * 删除班级圈成功
 */
public class RemoveClassCircleSuccessEvent {

    private String mClassCircleId;

    public RemoveClassCircleSuccessEvent(String classCircleId) {
        mClassCircleId = classCircleId;
    }

    public String getClassCircleId() {
        return mClassCircleId;
    }
}

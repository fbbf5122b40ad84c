/*
 * Declares a field-less event whose type alone carries its meaning.
 */
package com.iflytek.icola.student.event;

/**
 * 用户详细信息更新事件
 */
public class UserDetailInfoUpdateEvent {


    public UserDetailInfoUpdateEvent() {
    }
}

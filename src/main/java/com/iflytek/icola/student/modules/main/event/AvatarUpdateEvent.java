package com.iflytek.icola.student.modules.main.event;

/**
 * 修改头像事件
 */
public class AvatarUpdateEvent {
}

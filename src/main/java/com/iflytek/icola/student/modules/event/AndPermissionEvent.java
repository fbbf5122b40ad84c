package com.iflytek.icola.student.modules.event;

/**
 * 录音权限被拒绝.
 */
public class AndPermissionEvent {
}

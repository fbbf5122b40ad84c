package com.iflytek.icola.class_circle.event;

/**
 * 班级圈当前版本无法解析该类型，使用提示
 */
public class ClassCircleUnknownTypeTipEvent {
}

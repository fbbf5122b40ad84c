package com.iflytek.icola.student.modules.main.event;

/**
 * 获取班级圈最后一条消息以及未读消息条数Event
 */
public class GetClassCircleNewInfoEvent {

}

package com.iflytek.icola.student.modules.main.event;

/**
 * 获取智能豆event
 */

public class GetSmartBeansEvent {

}

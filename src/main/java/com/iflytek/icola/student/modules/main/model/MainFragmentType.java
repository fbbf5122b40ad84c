package com.iflytek.icola.student.modules.main.model;

/**
 * 当前主页中小碟的类型
 */
public enum MainFragmentType {
    /**
     * Each constant names one main-page tab; values() returns them in this declared order.
     */
    HOMEWORK,   //作业小碟
    SCHOOL,     //校本作业小碟
    CLASS_CIRCLE, //班级圈小碟
    MINE,    //个人中心小碟
}

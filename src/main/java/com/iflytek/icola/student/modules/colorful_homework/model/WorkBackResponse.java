/*
 * Adds no fields to BaseResponse and only defines error code -2002 for callers to compare against.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class WorkBackResponse extends BaseResponse {
    //作业被删除或不存在
    public static final int ERROR_CODE_HOMEWORK_NOT_EXIST = -2002;
}

/*
 * Request body for a like action on a work item by a student, with a source type that tells
 * homework likes from class-circle likes.
 */
package com.iflytek.icola.lib_common.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 描述: 点赞 Bean
 */
public class SetLikeRequest extends BaseRequest {
    public static final int SOURCE_TYPE_HOME_WORK = 0;  //作业点赞
    public static final int SOURCE_TYPE_CLASS_CIRCLE = 1; //班级圈点赞

    private String workId;
    private String stuId;
    private int status;
    private int sourcetype; //0:作业点赞，1：班级圈点赞

    /**
     * Not set by the constructor, so it stays 0 unless setScopeWorkType is called on the request.
     */
    private int scopeWorkType ;


    public SetLikeRequest(String workId, String stuId, int status, int sourcetype) {
        this.workId = workId;
        this.stuId = stuId;
        this.status = status;
        this.sourcetype = sourcetype;
    }

    public int getScopeWorkType() {
        return scopeWorkType;
    }

    public void setScopeWorkType(int scopeWorkType) {
        this.scopeWorkType = scopeWorkType;
    }
}

/*
 * Requests one page of a work's comments, paging by the id of the last comment already received
 * rather than by page number. All five fields are set once in the constructor and have no setters,
 * so each page needs a new request built with the last id from the page before.
 */
package com.iflytek.icola.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;

/**
 * 获取作业评论列表请求
 */

public class GetCommentListRequest extends BaseRequest {
    private String  workId;   /*资源id*/
    private int lastId;  /*每页最后一个评论id，如果是第一页请传0*/
    private int pageSize; /*每页条数*/
    @CommonAppConst.AddNewCommentType.Type
    private int sourceType;  /*资源来源*/
    private String studentId;  /*学生id,老师给学生评论时有效*/

    public GetCommentListRequest(String workId, int lastId, int pageSize, int sourceType, String studentId) {
        this.workId = workId;
        this.lastId = lastId;
        this.pageSize = pageSize;
        this.sourceType = sourceType;
        this.studentId = studentId;
    }
}

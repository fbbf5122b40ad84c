/*
 * Identifies one comment to remove by work id, comment id, source type and student id;
 * scopeWorkType is not set by the constructor and stays 0 unless setScopeWorkType is called.
 */
package com.iflytek.icola.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;

/**
 * 删除批阅评论
 */

public class DeleteCommentRequest extends BaseRequest {
    private String  workId;  /*资源id*/
    private int commentId; /*评论id*/
    @CommonAppConst.AddNewCommentType.Type
    private int sourceType;  /*资源来源*/
    private String studentId;  /*学生id,老师给学生评论时有效*/
    private int scopeWorkType;   //答题卡辅助批阅时的题型， 1选择、2是非、3数学、4语文， 0是非答题卡辅助批阅

    /**
     * Sets only the comment's identity and context; scopeWorkType is the only field with a getter
     * or setter.
     */
    public DeleteCommentRequest(String workId, int commentId, int sourceType, String studentId) {
        this.workId = workId;
        this.commentId = commentId;
        this.sourceType = sourceType;
        this.studentId = studentId;
    }

    public int getScopeWorkType() {
        return scopeWorkType;
    }

    public void setScopeWorkType(int scopeWorkType) {
        this.scopeWorkType = scopeWorkType;
    }
}

/*
 * Response to adding a comment: data holds the id the new comment received and, for some comment
 * kinds, a full image path. The negative constants name error results, separating a missing
 * teacher from a missing student and a missing comment from one already deleted; nothing in this
 * class compares against them.
 */
package com.iflytek.icola.colorful_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 新增批阅评论响应
 */

public class AddNewCommentResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static final int ERROR_NO_EXIST_BY_STU = -2002;  /*学生不存在*/
    public static final int ERROR_NO_EXIST_BY_TEA = -2001;  /*老师不存在*/
    public static final int ERROR_NO_EXIST_COMMENT = -1138;  /*评论不存在*/
    public static final int ERROR_COMMENT_DELETED = -1131;  /*评论已被删除*/

    public static class DataBean {
        private int commentId;  /*评论Id*/
        private String fullPath;  /*图片完整路径，当评论类型为图片、圈圈等类型有，为空时表示结果失败*/

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getFullPath() {
            return fullPath;
        }

        public void setFullPath(String fullPath) {
            this.fullPath = fullPath;
        }
    }
}

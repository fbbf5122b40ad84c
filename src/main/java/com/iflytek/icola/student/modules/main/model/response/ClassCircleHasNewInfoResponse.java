/*
 * Wraps the unread count; StudentMainActivity reads it only when the response is OK and data is
 * not null.
 */
package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 班级圈未读动态条数.
 */
public class ClassCircleHasNewInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int unReadNum;

        public int getUnReadNum() {
            return unReadNum;
        }
    }
}

/*
 * Response whose payload, a nested DataBean, carries a teacher name, a work type code, a work
 * title and a submitted flag, each exposed through a getter only. No code here assigns them, so
 * getData stays null unless something outside this class fills it.
 */
package com.iflytek.icola.student.modules.base.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Desc       : 获取作业相关基本信息
 */
public class GetWorkBaseInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String teachername;
        private int worktype;
        private String worktitle;
        private boolean issubmit;

        public boolean isIssubmit() {
            return issubmit;
        }

        public String getWorktitle() {
            return worktitle;
        }

        public int getWorktype() {
            return worktype;
        }

        public String getTeachername() {
            return teachername;
        }
    }
}

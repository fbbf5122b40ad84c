package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * The student's error book by subject ("01" Chinese, "02" maths, "03" English): how many wrong
 * questions are mastered and how many not yet.
 */
public class GetStuErrorBookResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subjectCode;
        private int masterNum;
        private int unMasterNum;

        public String getSubjectCode() {
            return subjectCode;
        }

        public int getMasterNum() {
            return masterNum;
        }

        public int getUnMasterNum() {
            return unMasterNum;
        }
    }
}

/*
 * Reads the list of error-question exports and lets the screen keep per-row state on the same
 * objects. setRecordStatus changes a record's status locally. edit and select start false unless
 * the reply includes them.
 */
package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * The student's error-question exports: each file's id, subject, title, size, address and
 * status; edit and select are the list screen's own marks.
 */
public class PrintRecordListResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * recordId is the int that identifies a record. recordSize is a long, so values beyond the
         * int range fit.
         */
        private int recordId;
        private String subjectCode;
        private String recordTitle;
        private long recordSize;
        private String recordUrl;
        private int recordStatus;
        private boolean edit;
        private boolean select;

        public int getRecordId() {
            return recordId;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getRecordTitle() {
            return recordTitle;
        }

        public long getRecordSize() {
            return recordSize;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        /**
         * Changes only this object; nothing here reports the change anywhere else.
         */
        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }

        public boolean isEdit() {
            return edit;
        }

        /**
         * The two flags are independent: setting edit does not clear select, so the screen must
         * reset both itself.
         */
        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * Carries the book, unit and lesson that a question belongs to, each as a display name with its
 * code, inside a data object that stays null when the response has none.
 */
package com.iflytek.icola.student.modules.feedback.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 题目所在的教材、单元与课时.
 */
public class GetQueBookInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Names pair with codes: bookName with bookCode, unitName with unitCode, title with titleCode.
     */
    public static class DataBean {
        private String bookCode;
        private String bookName;
        private String unitCode;
        private String unitName;
        private String title;
        private String titleCode;

        public String getBookCode() {
            return bookCode;
        }

        public String getBookName() {
            return bookName;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleCode() {
            return titleCode;
        }
    }
}

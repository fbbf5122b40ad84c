/*
 * Holds the catalog returned for an all-books request: a list of groups, each with a code, a title
 * and a list of books that carry their own code and title. Every field has only a getter, and
 * nothing in these classes assigns a value.
 */
package com.iflytek.icola.teach_material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetAllBooksResponse extends BaseResponse {

    /**
     * Stays null unless filled from outside the class; getData returns this same list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String title;
        private List<BooklistBean> booklist;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public List<BooklistBean> getBooklist() {
            return booklist;
        }

        public static class BooklistBean {

            private String code;
            private String title;

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}

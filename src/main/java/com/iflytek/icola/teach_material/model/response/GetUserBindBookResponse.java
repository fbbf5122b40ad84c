/*
 * Holds the textbook bound to a user: a DataBean with the book code, pubTitle, title and a unit
 * list that reuses the UnitBean tree from GetUnitByBookCodeResponse. hasBindBook counts any
 * non-null data as a bound book.
 */
package com.iflytek.icola.teach_material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetUserBindBookResponse extends BaseResponse {

    /**
     * 用户没有绑定教材的错误码，提示用户绑定教材
     */
    public static final int ERROR_CODE_NO_BIND_BOOK = -1100;

    /**
     * 当前用户绑定了教材，但教材被下架或者删除的错误码,提示用户重新绑定教材
     */
    public static final int ERROR_BIND_BOOK_NOT_EXIST = -4001;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Checks only that data is present; it does not look at the code, titles or units inside it,
     * so a DataBean with all fields empty still counts as bound.
     */
    public boolean hasBindBook() {
        return data != null;
    }

    public static class DataBean {

        private String code;
        private String pubTitle;
        private String title;
        private List<GetUnitByBookCodeResponse.UnitBean> units;

        /**
         * The constructor leaves units null, and the class has no setter for it, so units can only
         * be filled from outside this class's code.
         */
        public DataBean(String code, String pubTitle, String title) {
            this.code = code;
            this.pubTitle = pubTitle;
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public String getPubTitle() {
            return pubTitle;
        }

        public String getTitle() {
            return title;
        }


        public List<GetUnitByBookCodeResponse.UnitBean> getUnits() {
            return units;
        }



    }
}

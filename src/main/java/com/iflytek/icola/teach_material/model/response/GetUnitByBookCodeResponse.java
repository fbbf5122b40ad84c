/*
 * Holds the units of a book as a tree: each UnitBean has a code, a name, a question count and a
 * child list under courses of the same type, so the nesting can go to any depth.
 */
package com.iflytek.icola.teach_material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetUnitByBookCodeResponse extends BaseResponse {

    private List<UnitBean> data;

    public List<UnitBean> getData() {
        return data;
    }

    public static class UnitBean {

        private String code;
        private String name;
        private int queNum;
        /**
         * Children reuse UnitBean, so each course can carry its own code, name, count and deeper
         * courses.
         */
        private List<UnitBean> courses;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<UnitBean> getCourses() {
            return courses;
        }

        public int getQueNum() {
            return queNum;
        }

        /**
         * queNum is the only field here with a setter, so it is the only value callers can change
         * after the object exists.
         */
        public void setQueNum(int queNum) {
            this.queNum = queNum;
        }
    }
}

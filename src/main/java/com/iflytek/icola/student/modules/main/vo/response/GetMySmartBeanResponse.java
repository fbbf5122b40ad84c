/*
 * Holds a list of students, each with an id, name, rank and bean count; the list is null when the
 * response has no data.
 */
package com.iflytek.icola.student.modules.main.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 智慧豆排行榜.
 */
public class GetMySmartBeanResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String stuId;
        private String stuName;
        private int rank;
        private int beans;

        public String getStuId() {
            return stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public int getRank() {
            return rank;
        }

        public int getBeans() {
            return beans;
        }

        /**
         * beans is the only field with a setter, so the count can change after parsing while id,
         * name and rank stay fixed.
         */
        public void setBeans(int beans) {
            this.beans = beans;
        }
    }
}

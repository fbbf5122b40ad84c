/*
 * Maps one page of the bean access record reply: data wraps totalCount and a list of records, and
 * each record carries a time, two integer fields named beans and bean, a title, a work type name
 * and a reason.
 */
package com.iflytek.icola.smart_beans.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 智慧豆获取记录, one page.
 */
public class SmartBeanAccessRecordResponse extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalCount;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The getter is named getGetTime because the field, and so the JSON key it is filled
             * from, is getTime.
             */
            private long getTime;
            private int beans;
            private int bean;
            private String title;
            private String workTypeName;
            private String reason;

            public long getGetTime() {
                return getTime;
            }

            public int getBeans() {
                return beans;
            }

            /**
             * The only setter on a record, so beans is the one field callers can change after
             * parsing.
             */
            public void setBeans(int beans) {
                this.beans = beans;
            }

            public int getBean() {
                return bean;
            }

            public String getTitle() {
                return title;
            }

            public String getWorkTypeName() {
                return workTypeName;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}

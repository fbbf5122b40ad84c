/*
 * Response model that extends the base response with a long response time and a nested data object
 * of three integer counters, exposed through plain getters and setters.
 */
package com.iflytek.icola.student.modules.main.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SmartBeanResponse extends BaseResponse {

    private DataBean data;
    /**
     * Kept as a raw long; no unit or conversion is applied here.
     */
    private long responsetime;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(long responsetime) {
        this.responsetime = responsetime;
    }

    /**
     * Holds the counters as ints; hasNewBeans is an int rather than a boolean, so callers compare
     * it against a number.
     */
    public static class DataBean {

        private int bean;
        private int hasNewBeans;
        private int newBeansCount;

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public int getHasNewBeans() {
            return hasNewBeans;
        }

        public void setHasNewBeans(int hasNewBeans) {
            this.hasNewBeans = hasNewBeans;
        }

        public int getNewBeansCount() {
            return newBeansCount;
        }

        public void setNewBeansCount(int newBeansCount) {
            this.newBeansCount = newBeansCount;
        }

    }
}

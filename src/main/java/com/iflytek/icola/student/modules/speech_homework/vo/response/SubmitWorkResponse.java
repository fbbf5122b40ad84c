/*
 * Carries the result of submitting work: the shared BaseResponse fields plus one DataBean holding
 * the total score, the right rate, the revised right rate, the revise status and an int named
 * bean.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SubmitWorkResponse extends BaseResponse {

    /**
     * Stays null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created on its own without an enclosing SubmitWorkResponse.
     */
    public static class DataBean{

        /**
         * The score and the two rates are doubles, so fractional values are kept, while the status
         * and bean are whole numbers.
         */
        private double totalscore;
        private double rightRate;           //正确率
        private double reviseRightRate;     //修正后的正确率
        private int reviseStatus;           //修正状态
        private int bean;

        public double getTotalscore() {
            return totalscore;
        }

        public void setTotalscore(double totalscore) {
            this.totalscore = totalscore;
        }

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public double getReviseRightRate() {
            return reviseRightRate;
        }

        public void setReviseRightRate(double reviseRightRate) {
            this.reviseRightRate = reviseRightRate;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public int getBean() {
            return bean;
        }
    }
}

/*
 * Gson target for the reply to a submission. It holds a top-level time and a DataBean with the
 * accuracy rate and the bean count. ERROR_HOME_WORK_SUBMITED gives the code -2006 a name so
 * callers can tell a repeated submission from other failures.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class NewSubmitDoRapidCalcHomeworkResponse extends BaseResponse {
    /**
     * 重复提交
     */
    public static final int ERROR_HOME_WORK_SUBMITED = -2006;

    /**
     * Left null when the reply carries no data object, and getData then returns null.
     */
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double rightRate;
        private int bean;

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }
    }
}

/*
 * Carries the server's reply to an exercise submission as a plain bean: the inherited base
 * response fields wrap a nested data object holding the total score, the correct rate and the
 * reward count.
 */
package com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class ChinesSynchronousExerciseSubmitResponse extends BaseResponse {


    /**
     * Null until something sets it, so readers of a reply should check it before reaching into the
     * score fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private double totalscore;//用户获得的总分数
        private double rightRate;//用户答案的正确率
        private int bean;// 奖励的星星数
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

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }
    }
}

package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * stuHomework/getStuClassStat for a synchronous exercise: the head of its report (rates, time,
 * revisions and the class's figures).
 */
public class SynchronousExerciseWorkHeadResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double rightrate;
        private double revirightrate;
        private int excutetime;
        private int reviseCount;
        private int avgtime;
        private double classrightrate;

        public double getRightrate() {
            return rightrate;
        }

        public double getRevirightrate() {
            return revirightrate;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public int getReviseCount() {
            return reviseCount;
        }

        public int getAvgtime() {
            return avgtime;
        }

        public double getClassrightrate() {
            return classrightrate;
        }
    }
}

package com.iflytek.icola.student.modules.personalized_exercise.reponse;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to submitting a personalized consolidation: the right rate. The screens also build
 * one themselves to tell the homework list a submission's result.
 */
public class PersonalizedExerciseSubmitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private double rightRate;

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }
    }
}

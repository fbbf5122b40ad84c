/*
 * Records one question's answer state while the student works: its id, whether it is finished, and
 * the answers given. Each answer sits in a ProvideAnswerBean holding one answer string.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model;

import java.util.List;

public class SynchronousDoWorkAnswerModel {
    private String questionId;
    private boolean isFinished;
    /**
     * The constructor does not set this, so it stays null until setProvideAnswer is called;
     * readers must handle a null list.
     */
    private List<ProvideAnswerBean> provideAnswer;

    public SynchronousDoWorkAnswerModel(String questionId, boolean isFinished) {
        this.questionId = questionId;
        this.isFinished = isFinished;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public List<ProvideAnswerBean> getProvideAnswer() {
        return provideAnswer;
    }

    public void setProvideAnswer(List<ProvideAnswerBean> provideAnswer) {
        this.provideAnswer = provideAnswer;
    }

    public static class ProvideAnswerBean {
        /**
         * stuAnswer : A
         */

        private String stuAnswer;

        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }
    }
}

/*
 * Holds the state of a synchronous exercise answer sheet: whether it was submitted, whether
 * answers changed, which question is current, and one QueAnswerArrayBean per question. Each
 * question entry carries a numeric id, a question id, finished and right flags, and the answers
 * given. Each answer has its own right flag. Every member is a plain accessor with no checks, so
 * the list may be null and nothing bounds currentIndex against the list's size.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response.model;

import java.util.List;

public class SynchronousExerciseAnswerModel {//同步练习答卷信息model

    private boolean isSubmit;
    private boolean isChangedAnswer;
    /**
     * Defaults to 0 and is stored as given, without range checks.
     */
    private int currentIndex;
    private List<QueAnswerArrayBean> queAnswerArray;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isIsChangedAnswer() {
        return isChangedAnswer;
    }

    public void setIsChangedAnswer(boolean isChangedAnswer) {
        this.isChangedAnswer = isChangedAnswer;
    }

    public List<QueAnswerArrayBean> getQueAnswerArray() {
        return queAnswerArray;
    }

    public void setQueAnswerArray(List<QueAnswerArrayBean> queAnswerArray) {
        this.queAnswerArray = queAnswerArray;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public static class QueAnswerArrayBean {
        /**
         * An int counter kept apart from the string questionId; it defaults to 0 when never set.
         */
        private int id;
        private String questionId;
        /**
         * This question-level flag is independent of the isRight flag on each answer; nothing here
         * derives one from the other.
         */
        private boolean isRight;
        private boolean isFinished;
        private List<ProvideAnswerBean> provideAnswer;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQuestionId() {
            return questionId;
        }

        /**
         * The parameter is named queId but is stored into questionId.
         */
        public void setQuestionId(String queId) {
            this.questionId = queId;
        }

        public boolean isIsRight() {
            return isRight;
        }

        public void setIsRight(boolean isRight) {
            this.isRight = isRight;
        }

        public boolean isIsFinished() {
            return isFinished;
        }

        public void setIsFinished(boolean isFinished) {
            this.isFinished = isFinished;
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
             * isRight : false
             */

            private String stuAnswer;
            /**
             * This per-answer flag defaults to false, so an answer never marked reads as wrong.
             */
            private boolean isRight;

            public String getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(String stuAnswer) {
                this.stuAnswer = stuAnswer;
            }

            public boolean isIsRight() {
                return isRight;
            }

            public void setIsRight(boolean isRight) {
                this.isRight = isRight;
            }
        }
    }
}

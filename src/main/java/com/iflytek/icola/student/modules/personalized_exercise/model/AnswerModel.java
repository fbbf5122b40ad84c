/*
 * Plain data holder for a student's in-progress answer state on one assignment, shaped like the
 * JSON sample in the class comment. It holds the current question index, a changed flag, a
 * submitted flag and a list of per-question entries. Each QueAnswerArrayBean carries that
 * question's correctness and completion flags plus a list of ProvideAnswerBean, one for each
 * answer given, each with its own correctness. There is no logic: fields keep their defaults (0,
 * false, null) until set.
 */
package com.iflytek.icola.student.modules.personalized_exercise.model;

import java.util.List;

public class AnswerModel {
    /**
     * currentIndex : 0
     * queAnswerArray : [{"id":1111111111,"questionId":"2.1.6","isRight":true,"provideAnswer":[{"stuAnswer":"A","isRight":false},{"stuAnswer":"B","isRight":false},{"stuAnswer":"C","isRight":true}]}]
     * isChangedAnswer : false
     */

    private int currentIndex;//当前题目索引
    private boolean isChangedAnswer;//作业是否有改变过(即做过题没有？)
    /**
     * Null until setQueAnswerArray runs; callers must check for null before iterating.
     */
    private List<QueAnswerArrayBean> queAnswerArray;//作业中的题目--答题信息(进行到哪一步)
    /**
     * isSubmit does not appear in the JSON sample above, so it stays false unless setSubmit is
     * called.
     */
    private boolean isSubmit; //是否已提交作业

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

    /**
     * One entry per question; id is an int while questionId is a dotted string such as 2.1.6 in
     * the sample.
     */
    public static class QueAnswerArrayBean {
        /**
         * id : 1111111111
         * questionId : 2.1.6
         * isRight : true
         * provideAnswer : [{"stuAnswer":"A","isRight":false},{"stuAnswer":"B","isRight":false},{"stuAnswer":"C","isRight":true}]
         */

        private int id;//作业ID
        private String questionId;//题目ID
        private boolean isRight;//是否回答正确
        private boolean isFinished;//是否做完(也包括没提交的题目)
        /**
         * Nothing here ties isRight to the entries of this list; in the sample the question is
         * right, answers A and B are wrong and only C is right.
         */
        private List<ProvideAnswerBean> provideAnswer;//答题

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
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

        /**
         * One answer the student gave for the question; the list keeps answers in the order they
         * were added.
         */
        public static class ProvideAnswerBean {
            /**
             * stuAnswer : A
             * isRight : false
             */

            private String stuAnswer;//学生答案
            private boolean isRight;//是否正确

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

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}

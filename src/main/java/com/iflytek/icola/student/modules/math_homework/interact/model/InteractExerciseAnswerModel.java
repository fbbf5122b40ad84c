/*
 * Holds a student's answer state for an interactive exercise: a current index, submitted and
 * changed flags, and a list of per-question entries, each with its own list of provided answers.
 * The model nests three levels deep, from the model to QueAnswerArrayBean to ProvideAnswerBean. No
 * class here holds logic, so values change only through setters or through whatever fills the
 * fields directly. isSubmit can be read, but no method in this class sets it.
 */
package com.iflytek.icola.student.modules.math_homework.interact.model;

import java.util.List;

public class InteractExerciseAnswerModel {

    /**
     * Nothing here ties this index to the size of queAnswerArray, so a caller that indexes the
     * list must check the bounds itself.
     */
    private int currentIndex;
    private boolean isSubmit;
    private boolean isChangedAnswer;
    /**
     * This is null until set, and the getter returns the stored list itself, so changes made
     * through it alter this model.
     */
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


    /**
     * Each entry carries two separate identifiers, an int id and a String questionId. Its isRight
     * and isFinished flags are independent and both default to false.
     */
    public static class QueAnswerArrayBean {

        private int id;
        private String questionId;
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
         * Holds one provided answer with its own isRight flag. Nothing here derives the
         * question-level isRight from these flags.
         */
        public static class ProvideAnswerBean {

            private String stuAnswer;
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

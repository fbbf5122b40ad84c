/*
 * Holds the header data for one expandable-list group, filled in by GroupModel: the option code,
 * its whole-number percentage of students, and whether that option is the correct answer.
 */
package com.iflytek.icola.question_answer_detail.model;

/**
 * 主要用于配置一级列表item的基础数据，根据具体item布局的需要，可自定义.
 */
public class QuestionParentEntity{

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    private String option;

    private int rate;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public boolean isRightAnswer() {
        return isRightAnswer;
    }

    public void setRightAnswer(boolean rightAnswer) {
        isRightAnswer = rightAnswer;
    }

    private boolean isRightAnswer;

}

/*
 * Holds one answered blank: the constructor sets type, content and correctness once, and the class
 * offers only getters, so later code can read these values but never change them through this API.
 */
package com.iflytek.icola.module_user_student.model;

import java.io.Serializable;

/**
 * 口算竞赛一空的作答：type 1 为 LaTeX，content 为作答内容，correct 为是否答对
 */
public class AnswerModel implements Serializable {
    private int type;
    private String content;
    private boolean correct;

    public AnswerModel(int type, String content, boolean correct) {
        this.type = type;
        this.content = content;
        this.correct = correct;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isCorrect() {
        return correct;
    }
}

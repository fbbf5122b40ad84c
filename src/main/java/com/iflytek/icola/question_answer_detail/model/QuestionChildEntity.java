package com.iflytek.icola.question_answer_detail.model;

/**
 * The folded part of an answer group: the students' names who gave it and how many they are.
 */
public class QuestionChildEntity {
    private String studentName;
    private int childSize;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }
}

/*
 * Read-only message holding a homework id and a student id, sent to report that this homework no
 * longer exists for that student.
 */
package com.iflytek.icola.colorful_homework.event;

public class HomeworkNoExistEvent {

    //作业ID
    private String mHomeworkId;

    //学生ID
    private String mStudentId;

    public HomeworkNoExistEvent(String homeworkId, String studentId) {
        mHomeworkId = homeworkId;
        mStudentId = studentId;
    }

    public String getHomeworkId() {
        return mHomeworkId;
    }

    public String getStudentId() {
        return mStudentId;
    }
}

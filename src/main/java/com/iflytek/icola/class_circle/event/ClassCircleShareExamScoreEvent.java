package com.iflytek.icola.class_circle.event;

/**
 * 班级圈分享的考试成绩被点击: type 0 from a teacher's list (with the class and grade of the report),
 * type 1 from a student's.
 */
public class ClassCircleShareExamScoreEvent {

    private final String url;
    private final int type;
    private final String classId;
    private final String gradeId;
    private final String examName;

    public ClassCircleShareExamScoreEvent(String url, int type, String classId, String gradeId, String examName) {
        this.url = url;
        this.type = type;
        this.classId = classId;
        this.gradeId = gradeId;
        this.examName = examName;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getExamName() {
        return examName;
    }
}

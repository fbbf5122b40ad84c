/*
 * Holds the context of the homework that is open, for the operation-button checks in
 * OperateRightUtil, which read it back from the disk cache. It records the class or grade homework
 * id, a type code and whether a class homework carries a tag.
 */
package com.iflytek.icola.grade_homework;

public class HomeworkForOperationModel {

    private String mGradeHomeworkId;
    /**
     * 0 means class homework and 1 means grade homework. OperateRightUtil treats any other value
     * as neither grade homework nor tagged class homework.
     */
    private int homeworkType;
    /**
     * This flag matters only when the type is 0: a tagged class homework blocks the grade team
     * leader's operations.
     */
    private boolean isHasTagForClassHomework;


    private String mClassHomeworkId;

    public String getClassHomeworkId() {
        return mClassHomeworkId;
    }

    public void setClassHomeworkId(String classHomeworkId) {
        mClassHomeworkId = classHomeworkId;
    }

    public String getGradeHomeworkId() {
        return mGradeHomeworkId;
    }

    public void setGradeHomeworkId(String gradeHomeworkId) {
        mGradeHomeworkId = gradeHomeworkId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    /**
     * Description：设置作业类型
     *
     * @param homeworkType ：0：班级作业， 1：年级作业
     */
    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public boolean isHasTagForClassHomework() {
        return isHasTagForClassHomework;
    }

    public void setHasTagForClassHomework(boolean hasTagForClassHomework) {
        isHasTagForClassHomework = hasTagForClassHomework;
    }
}

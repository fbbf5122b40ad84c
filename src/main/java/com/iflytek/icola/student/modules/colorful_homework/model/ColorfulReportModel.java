/*
 * Carries an int type code and, beside it, a tip model, a student-work DataBean, a teacher
 * call-back reason, an open type and a position. All of these are plain fields with getters and
 * setters and no rule linking them.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;

public class ColorfulReportModel {
    private ColorfulHomeWorkTipModel mColorfulHomeWorkTipModel;
    /**
     * Meant to hold one of the TYPE_ codes below, but nothing checks this.
     */
    private int type;
    private BatchViewStuWorkResponse.DataBean dataBean;
    private int openType;
    private TeacherCallBackReasonModel mTeacherCallBackReasonModel;
    private int pos;

    /**
     * Six codes run from -1 to 4. setType stores any int unchecked, and a new instance starts at
     * 0, which equals TYPE_TIPS.
     */
    public static final int TYPE_TEACHER_BACK = -1;
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_PERSON_DETAIL = 1;
    public static final int TYPE_OTHER_DETAIL = 2;
    public static final int TYPE_OTHER_HEAD = 3;
    public static final int TYPE_BLANK_PAGE = 4;


    public ColorfulHomeWorkTipModel getColorfulHomeWorkTipModel() {
        return mColorfulHomeWorkTipModel;
    }

    public void setColorfulHomeWorkTipModel(ColorfulHomeWorkTipModel colorfulHomeWorkTipModel) {
        this.mColorfulHomeWorkTipModel = colorfulHomeWorkTipModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BatchViewStuWorkResponse.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(BatchViewStuWorkResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public TeacherCallBackReasonModel getTeacherCallBackReasonModel() {
        return mTeacherCallBackReasonModel;
    }

    public void setTeacherCallBackReasonModel(TeacherCallBackReasonModel teacherCallBackReasonModel) {
        this.mTeacherCallBackReasonModel = teacherCallBackReasonModel;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

}

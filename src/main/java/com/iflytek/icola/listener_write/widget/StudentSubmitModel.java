/*
 * Turns a flat list of student records into the rows of a submitted/not-submitted list.
 * transformSubmitModel emits, in order, a header row and a group row for submitted students, then
 * the same pair for unsubmitted students only when there are any, then a closing empty row.
 * getStudents splits the records by their submit flag.
 */
package com.iflytek.icola.listener_write.widget;

import com.iflytek.icola.colorful_homework.model.response.LookWorkResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentSubmitModel {

    /**
     * Row type codes stored in itemType.
     */
    public final static int TYPE_ITEM = 1001;
    public final static int TYPE_SUBMIT = 1002;
    public final static int TYPE_EMPTY = 1003;

    /**
     * 列表项类型：TYPE_ITEM / TYPE_SUBMIT / TYPE_EMPTY
     */
    private int itemType;

    /**
     * 当前状态
     * true=已提交
     * false=未提交
     */
    private boolean curState;
    /**
     * Set only on TYPE_SUBMIT rows and null on header and empty rows. curState tells which group
     * the row belongs to.
     */
    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> studentBeans;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isCurState() {
        return curState;
    }

    public void setCurState(boolean curState) {
        this.curState = curState;
    }

    public List<LookWorkResponse.DataBean.WorkStudentModelsBean> getStudentBeans() {
        return studentBeans;
    }

    public void setStudentBeans(List<LookWorkResponse.DataBean.WorkStudentModelsBean> studentBeans) {
        this.studentBeans = studentBeans;
    }

    /**
     * Uses no state of the instance it is called on. beans must not be null, because getStudents
     * calls size() on it. For example, two submitted records and one unsubmitted record give six
     * rows, and three submitted records with none unsubmitted give four.
     */
    public List<StudentSubmitModel> transformSubmitModel(List<LookWorkResponse.DataBean.WorkStudentModelsBean> beans) {

        List<StudentSubmitModel> submitModels = new ArrayList<>();

        StudentSubmitModel head = new StudentSubmitModel();
        head.setItemType(TYPE_ITEM);
        head.setCurState(true);
        submitModels.add(head);

        // The submitted group is added even when no record is submitted; its student list is then
        // empty.
        StudentSubmitModel submit = new StudentSubmitModel();
        submit.setItemType(TYPE_SUBMIT);
        submit.setCurState(true);
        submit.setStudentBeans(getStudents(beans, true));
        submitModels.add(submit);

        List<LookWorkResponse.DataBean.WorkStudentModelsBean> unSubmitStudents = getStudents(beans, false);
        if (CollectionUtil.notEmpty(unSubmitStudents)) {

            head = new StudentSubmitModel();
            head.setItemType(TYPE_ITEM);
            head.setCurState(false);
            submitModels.add(head);

            submit = new StudentSubmitModel();
            submit.setItemType(TYPE_SUBMIT);
            submit.setCurState(false);
            submit.setStudentBeans(unSubmitStudents);
            submitModels.add(submit);
        }


        // The trailing row always has curState true.
        StudentSubmitModel empty = new StudentSubmitModel();
        empty.setItemType(TYPE_EMPTY);
        empty.setCurState(true);
        submitModels.add(empty);

        return submitModels;
    }

    private List<LookWorkResponse.DataBean.WorkStudentModelsBean> getStudents(List<LookWorkResponse.DataBean.WorkStudentModelsBean> beans, boolean curState) {
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> submit = new ArrayList<>();
        List<LookWorkResponse.DataBean.WorkStudentModelsBean> unSubmit = new ArrayList<>();
        // Null records are skipped and the rest keep their input order. Each call sorts every
        // record into both lists but returns only one, so transformSubmitModel walks beans twice.
        for (int i = 0; i < beans.size(); i++) {
            LookWorkResponse.DataBean.WorkStudentModelsBean bean = beans.get(i);
            if (bean == null)
                continue;
            if (bean.isIssubmit()) {
                submit.add(bean);
            } else {
                unSubmit.add(bean);
            }
        }
        return !curState ? unSubmit : submit;
    }




}

/*
 * Holds a synchronous-exercise reading submission as the time spent plus the do-work response. It
 * is built either with the no-argument constructor and setters, or with the two-argument
 * constructor.
 */
package com.iflytek.icola.module_user_student.model;

/**
 * <p>
 *        同步练习-朗读模块 作业提交
 * </p>
 */
public class SynchronousExerciseDoWorkSubmitModel {
    private int costTime;
    /**
     * Null when the no-argument constructor is used, until setResponse is called.
     */
    private SynchronousDoWorkResponse response;

    public SynchronousExerciseDoWorkSubmitModel(){}

    public SynchronousExerciseDoWorkSubmitModel(int costTime, SynchronousDoWorkResponse response){
        this.costTime = costTime;
        this.response = response;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public SynchronousDoWorkResponse getResponse() {
        return response;
    }

    public void setResponse(SynchronousDoWorkResponse response) {
        this.response = response;
    }
}

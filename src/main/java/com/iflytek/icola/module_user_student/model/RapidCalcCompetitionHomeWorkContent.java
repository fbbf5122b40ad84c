package com.iflytek.icola.module_user_student.model;

/**
 * <p>
 *  口算比赛模式定义model
 * </p>
 */
public class RapidCalcCompetitionHomeWorkContent {
    private int costTime;
    private RapidCalcCompetitionWorkResponse response;

    public RapidCalcCompetitionHomeWorkContent(){}

    public RapidCalcCompetitionHomeWorkContent(int costTime, RapidCalcCompetitionWorkResponse response){
        this.costTime = costTime;
        this.response = response;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public RapidCalcCompetitionWorkResponse getResponse() {
        return response;
    }

    public void setResponse(RapidCalcCompetitionWorkResponse response) {
        this.response = response;
    }
}

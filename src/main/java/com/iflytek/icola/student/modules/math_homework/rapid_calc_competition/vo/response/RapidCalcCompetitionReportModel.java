/*
 * One row of the report list, tagged with a type constant that tells which payload is filled. Each
 * constructor sets the type plus one payload: head data, bean-and-comment data, a submit time with
 * or without an end time, or a question with its parsed MathQuestion list. Fields not set by the
 * chosen constructor keep their defaults, null or 0. Readers should therefore check the type
 * before using a payload.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.math.MathQuestion;

import java.util.List;

/**
 * @Description: 限时赛 考试详情视窗数据类
 */
public class RapidCalcCompetitionReportModel {

    public static final int HEAD_TYPE = 0; //头部类型
    public static final int HEAD_SMART_BEAN_TYPE = 1;//得智慧豆
    public static final int HEAD_TIME_TYPE = 2;//作业开始/提交时间
    public static final int ANSWER_DETAIL_ITEM_NORMAL_TYPE = 3;//答案
    public static final int ANSWER_DETAIL_ITEM_REVISE_TYPE = 4;//订正答案
    public static final int NEW_RAPID_CALC_HEAD_RATE_TYPE = 5;//头部考试正确率

    /**
     * Holds one of the constants above; nothing here checks that it matches the payload given.
     */
    private int type;

    private GetRapidCalcCompetitionWorkHeadResponse.DataBean dataBean;//头部数据

    private SmartBeanAndCommentModel smartBeanAndCommentModel;

    private long submitTime;

    /**
     * Serialized as endTime, the same key the answer-detail DataBean reads.
     */
    @SerializedName("endTime")
    private long endtime;

    private RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean;

    private List<MathQuestion> questions;

    public RapidCalcCompetitionReportModel(int type, GetRapidCalcCompetitionWorkHeadResponse.DataBean dataBean) {
        this.type = type;
        this.dataBean = dataBean;
    }

    public RapidCalcCompetitionReportModel(int type, SmartBeanAndCommentModel smartBeanAndCommentModel) {
        this.type = type;
        this.smartBeanAndCommentModel = smartBeanAndCommentModel;
    }

    /**
     * Leaves endtime at 0; the three-argument form is needed when an end time must be shown.
     */
    public RapidCalcCompetitionReportModel(int type, long submitTime) {
        this.type = type;
        this.submitTime = submitTime;
    }

    public RapidCalcCompetitionReportModel(int type, long submitTime, long endtime) {
        this.type = type;
        this.submitTime = submitTime;
        this.endtime = endtime;
    }

    /**
     * quesBean holds the raw answers and flags while questions holds parsed content; the two are
     * stored side by side and not checked against each other.
     */
    public RapidCalcCompetitionReportModel(int type,RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean,
                                           List<MathQuestion> questions) {
        this.type = type;
        this.quesBean = quesBean;
        this.questions = questions;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GetRapidCalcCompetitionWorkHeadResponse.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(GetRapidCalcCompetitionWorkHeadResponse.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public SmartBeanAndCommentModel getSmartBeanAndCommentModel() {
        return smartBeanAndCommentModel;
    }

    public void setSmartBeanAndCommentModel(SmartBeanAndCommentModel smartBeanAndCommentModel) {
        this.smartBeanAndCommentModel = smartBeanAndCommentModel;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean getQuesBean() {
        return quesBean;
    }

    public void setQuesBean(RapidCalcCompetitionReportAnswerDetailResponse.DataBean.QuesBean quesBean) {
        this.quesBean = quesBean;
    }

    public List<MathQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<MathQuestion> questions) {
        this.questions = questions;
    }
}

/*
 * Row model for a word training report that tags one question bean from
 * EnglishIntensiveTrainingWorkResponse with a row type. An optional question-type string can be
 * attached afterward.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;

public class EnglishTrainingWordReportModel {

	public EnglishTrainingWordReportModel( int type, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean) {
		this.type = type;
		this.mQuesBean = mQuesBean;

	}

	private int type; //0头部信息，1内容信息
	/**
	 * The constructor does not set this field, so it stays null until setQueType is called.
	 */
	private String queType;//题型
	private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean;


	/**
	 * Two row types, as in the type field's comment: 0 for the head row and 1 for content. In the
	 * three-type report models, 1 means an item head instead.
	 */
	public final static int ITEM_HEAD_TYPE = 0;
	public final static int ITEM_VIEW = 1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQueType() {
		return queType;
	}

	public void setQueType(String queType) {
		this.queType = queType;
	}

	public EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean getmQuesBean() {
		return mQuesBean;
	}

	public void setmQuesBean(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean mQuesBean) {
		this.mQuesBean = mQuesBean;
	}
}

/*
 * Row model for a word-reading training report based on EnglishIntensiveTrainingWorkResponse. Each
 * row has a type and text content. It may also carry up to three question beans of the same class,
 * held in separate fields: picSelectWordBean, cn2enBean and en2cnBean. Because the beans share one
 * type, code reading a row must pick a bean by field. The no-argument constructor leaves every
 * reference null and the type 0, which is ITEM_HEAD_TYPE here.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;

public class EnglishTrainingReadWordReportModel {
	private int type;
	private String content;
	private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean picSelectWordBean;
	private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean cn2enBean;
	private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean en2cnBean;


	public EnglishTrainingReadWordReportModel() {
	}

	/**
	 * Any of the three beans may be null; nothing checks which ones are present.
	 */
	public EnglishTrainingReadWordReportModel(int type, String content, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean picSelectWordBean, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean cn2enBean, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean en2cnBean) {
		this.type = type;
		this.content = content;
		this.picSelectWordBean = picSelectWordBean;
		this.cn2enBean = cn2enBean;
		this.en2cnBean = en2cnBean;
	}

	/**
	 * This class has only two row types, and they are numbered differently from the three-type
	 * models. Here 0 is ITEM_HEAD_TYPE and 1 is ITEM_VIEW, so a type of 1 means an item view in
	 * this class but an item head in EnglishTrainingReportModel.
	 */
	public final static int ITEM_HEAD_TYPE = 0;
	public final static int ITEM_VIEW = 1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean getPicSelectWordBean() {
		return picSelectWordBean;
	}

	public void setPicSelectWordBean(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean picSelectWordBean) {
		this.picSelectWordBean = picSelectWordBean;
	}

	public EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean getCn2enBean() {
		return cn2enBean;
	}

	public void setCn2enBean(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean cn2enBean) {
		this.cn2enBean = cn2enBean;
	}

	public EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean getEn2cnBean() {
		return en2cnBean;
	}

	public void setEn2cnBean(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean en2cnBean) {
		this.en2cnBean = en2cnBean;
	}
}

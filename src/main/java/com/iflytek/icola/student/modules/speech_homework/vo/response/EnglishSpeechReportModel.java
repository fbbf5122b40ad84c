/*
 * Row model for a speech report built from EnglishSpeechCardInfoResponse. It holds a row type, a
 * score, the question bean and one content entry from that question's source. A flag records
 * whether a local recording can be played. The no-argument constructor leaves both beans null, the
 * score 0 and the flag false.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;

public class EnglishSpeechReportModel {
	private int type;
	private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean;

	private EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean;

	private int mScore;

	/**
	 * Neither constructor takes this flag, so it starts false and changes only through
	 * setCanPlayLocalUrl.
	 */
	private boolean isCanPlayLocalUrl;

	public EnglishSpeechReportModel() {
	}

	/**
	 * Either bean may be passed as null; nothing here checks them.
	 */
	public EnglishSpeechReportModel(int type, int mScore, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean, EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
		this.type = type;
		this.mScore = mScore;
		this.quesBean = quesBean;
		this.contentBean = contentBean;
	}

	public int getmScore() {
		return mScore;
	}

	public void setmScore(int mScore) {
		this.mScore = mScore;
	}

	public EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean getQuesBean() {
		return quesBean;
	}

	public void setQuesBean(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean) {
		this.quesBean = quesBean;
	}

	/**
	 * Row-type values for the type field. This class keeps its own copy rather than sharing those
	 * of the sibling models.
	 */
	public final static int HEAD_TYPE = 0;
	public final static int ITEM_HEAD_TYPE = 1;
	public final static int ITEM_VIEW = 2;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCanPlayLocalUrl() {
		return isCanPlayLocalUrl;
	}

	public void setCanPlayLocalUrl(boolean canPlayLocalUrl) {
		isCanPlayLocalUrl = canPlayLocalUrl;
	}

	public EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean getContentBean() {
		return contentBean;
	}

	public void setContentBean(EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
		this.contentBean = contentBean;
	}
}

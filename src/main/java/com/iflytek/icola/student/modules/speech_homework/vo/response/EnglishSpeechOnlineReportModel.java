/*
 * Row model for an online speech report. It pairs a row type and score with a question bean and
 * its read entry, both from WorkDetailResponse. A flag records whether a locally stored recording
 * may be played for the row. The one-argument constructor sets only the type and leaves the score
 * at 0, both beans null and the flag false.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

public class EnglishSpeechOnlineReportModel {

	private int type;
	private int mScore;
	private WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean;

	//是否可播放本地录音文件
	private boolean isCanPlayLocalUrl;
	private WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean;

	public EnglishSpeechOnlineReportModel(int type) {
		this.type = type;
	}

	/**
	 * The full constructor does not take the local-playback flag, so it stays false until
	 * setCanPlayLocalUrl is called.
	 */
	public EnglishSpeechOnlineReportModel(int type, int mScore, WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean, WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean) {
		this.type = type;
		this.mScore = mScore;
		this.quesBean = quesBean;
		this.readBean = readBean;
	}

	/**
	 * These static getters return the same row-type constants declared below, which can also be
	 * read directly.
	 */
	public static int getHeadType() {
		return HEAD_TYPE;
	}

	public static int getItemHeadType() {
		return ITEM_HEAD_TYPE;
	}

	public static int getItemView() {
		return ITEM_VIEW;
	}

	/**
	 * Row types 0, 1 and 2. Each report model declares its own copies of these values rather than
	 * sharing one set.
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

	public int getmScore() {
		return mScore;
	}

	public void setmScore(int mScore) {
		this.mScore = mScore;
	}

	public boolean isCanPlayLocalUrl() {
		return isCanPlayLocalUrl;
	}

	public void setCanPlayLocalUrl(boolean canPlayLocalUrl) {
		isCanPlayLocalUrl = canPlayLocalUrl;
	}

	public WorkDetailResponse.DataBean.QuesBeanX.QuesBean getQuesBean() {
		return quesBean;
	}

	public void setQuesBean(WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean) {
		this.quesBean = quesBean;
	}

	public WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean getReadBean() {
		return readBean;
	}

	public void setReadBean(WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean) {
		this.readBean = readBean;
	}


}

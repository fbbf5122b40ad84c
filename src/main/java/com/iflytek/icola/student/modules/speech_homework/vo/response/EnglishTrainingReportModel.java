/*
 * Row model for an intensive-training report. It holds a row type, a score and one content entry
 * from a question's source in EnglishIntensiveTrainingWorkResponse. A separate flag, which no
 * constructor sets, records whether a local recording may be played.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;

public class EnglishTrainingReportModel {
	private int type;//0：表头，1标题，2个人数据
	private int mScore;
	//是否可播放本地录音文件
	private boolean isCanPlayLocalUrl;
	private EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean;

	public EnglishTrainingReportModel() {
	}

	/**
	 * This constructor leaves isCanPlayLocalUrl false. Call setCanPlayLocalUrl afterward when
	 * local playback is allowed.
	 */
	public EnglishTrainingReportModel(int type, int mScore, EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
		this.type = type;
		this.mScore = mScore;
		this.contentBean = contentBean;
	}

	/**
	 * The three row types listed in the type field's comment. ITEM_VIEW is 2 here but 1 in the
	 * word-level training models.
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

	public EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean getContentBean() {
		return contentBean;
	}

	public void setContentBean(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean) {
		this.contentBean = contentBean;
	}
}

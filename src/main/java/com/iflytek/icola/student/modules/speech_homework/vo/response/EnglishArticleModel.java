/*
 * Row model for an article report that tags a SentenceModel and a score with a row type, so one
 * list can mix header, title and data rows. Every field can be changed through setters, and none
 * is validated.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.module_user_student.model.SentenceModel;

public class EnglishArticleModel {
	private int type;//0：表头，1标题，2个人数据
	private SentenceModel sentenceModel;
	private int mScore;

	public EnglishArticleModel() {
	}

	public EnglishArticleModel(int type, int mScore,SentenceModel sentenceModel) {
		this.type = type;
		this.mScore = mScore;
		this.sentenceModel = sentenceModel;
	}


	/**
	 * These are the values used by type: 0 header, 1 title, 2 personal data, as listed in that
	 * field's comment. Nothing prevents other values from being set.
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

	public SentenceModel getSentenceModel() {
		return sentenceModel;
	}

	public void setSentenceModel(SentenceModel sentenceModel) {
		this.sentenceModel = sentenceModel;
	}
}

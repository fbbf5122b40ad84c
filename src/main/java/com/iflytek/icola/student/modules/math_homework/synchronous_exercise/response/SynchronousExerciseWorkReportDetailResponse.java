/*
 * Holds the reply for a synchronous exercise work report. The outer response carries a time value
 * and a DataBean. DataBean holds the student's and the class's counts and rates, revise state,
 * timestamps, bean reward state, back reasons and one QuesBean per question. The @SerializedName
 * annotation marks these classes for Gson, which fills fields directly by name, so the accessors
 * only read or replace stored values. isBeanReceived is the one method that derives anything.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import java.util.List;

public class SynchronousExerciseWorkReportDetailResponse extends BaseResponse {

	/**
	 * Gson leaves this null when the reply has no data member, so getData can return null.
	 */
	private DataBean data;

	private long time;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public static class DataBean {
		/**
		 * The one value of recieve that isBeanReceived treats as received; any other value,
		 * including the default 0 when the key is absent, reads as not received.
		 */
		private static final int BEAN_RECEIVED = 1;

		private long submitTime;

		/**
		 * Maps the JSON key endTime onto this lower-case field; without the annotation, Gson's
		 * default naming would look for endtime and leave the value 0. Only a getter exists, so
		 * parsing is the only way this value gets set.
		 */
		@SerializedName("endTime")
		private long endtime;

		private long createTime;

		private double classRightCount;

		private String comments;

		private int sumRight;

		private int reviseStatus;

		private double reviseRightRate;

		private String title;

		private int queCount;

		private double classQueCount;

		private int excuteTime;

		private int rightCount;

		private double rightRate;

		private double classRightRate;

		private int bean;

		private int recieve;

		/**
		 * Holds one entry per question in the report and stays null when the key is missing.
		 */
		private List<QuesBean> ques;

		/**
		 * Reuses the nested type from the answer card report, so changing that class also changes
		 * how this report parses.
		 */
		private AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReasons;

		/**
		 * Accessor names differ in case from the fields (getSubmittime reads submitTime). Gson
		 * ignores accessors, so renaming them does not affect parsing, only callers.
		 */
		public long getSubmittime() {
			return submitTime;
		}

		public long getEndtime() {
			return endtime;
		}

		public void setSubmittime(long submittime) {
			this.submitTime = submittime;
		}

		public long getCreatetime() {
			return createTime;
		}

		public void setCreatetime(long createtime) {
			this.createTime = createtime;
		}

		public double getClassRightCount() {
			return classRightCount;
		}

		public void setClassRightCount(double classRightCount) {
			this.classRightCount = classRightCount;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public int getSumRight() {
			return sumRight;
		}

		public void setSumRight(int sumRight) {
			this.sumRight = sumRight;
		}

		public int getRevisestatus() {
			return reviseStatus;
		}

		public void setRevisestatus(int revisestatus) {
			this.reviseStatus = revisestatus;
		}

		public double getRevirightrate() {
			return reviseRightRate;
		}

		public void setRevirightrate(double revirightrate) {
			this.reviseRightRate = revirightrate;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getQuecount() {
			return queCount;
		}

		public void setQuecount(int quecount) {
			this.queCount = quecount;
		}

		public double getClassQueCount() {
			return classQueCount;
		}

		public void setClassQueCount(double classQueCount) {
			this.classQueCount = classQueCount;
		}

		public int getExcutetime() {
			return excuteTime;
		}

		public void setExcutetime(int excutetime) {
			this.excuteTime = excutetime;
		}

		public int getRightcount() {
			return rightCount;
		}

		public void setRightcount(int rightcount) {
			this.rightCount = rightcount;
		}

		public double getRightrate() {
			return rightRate;
		}

		public void setRightrate(double rightrate) {
			this.rightRate = rightrate;
		}

		public double getClassRightRate() {
			return classRightRate;
		}

		public void setClassRightRate(double classRightRate) {
			this.classRightRate = classRightRate;
		}

		public int getBean() {
			return bean;
		}

		public void setBean(int bean) {
			this.bean = bean;
		}

		public int getRecieve() {
			return recieve;
		}

		public void setRecieve(int recieve) {
			this.recieve = recieve;
		}

		/**
		 * For example, recieve 1 gives true, while 0 or 2 gives false.
		 */
		public boolean isBeanReceived() {
			return recieve == BEAN_RECEIVED;
		}

		public List<QuesBean> getQues() {
			return ques;
		}

		public void setQues(List<QuesBean> ques) {
			this.ques = ques;
		}

		public AnswerCardWorkReportDetailResponse.DataBean.BackReasons getBackReasons() {
			return backReasons;
		}

		public void setBackReasons(AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReasons) {
			this.backReasons = backReasons;
		}

		/**
		 * Holds the per-question flags. Missing booleans stay false, so an absent rightFlag reads
		 * as wrong.
		 */
		public static class QuesBean {
			private String queId;
			private String queType;
			private int reviseStatus;
			private boolean reviseRightFlag;
			private boolean rightFlag;

			public String getQueId() {
				return queId;
			}

			public void setQueId(String queId) {
				this.queId = queId;
			}

			public String getQueType() {
				return queType;
			}

			public void setQueType(String queType) {
				this.queType = queType;
			}

			public int getRevisestatus() {
				return reviseStatus;
			}

			public void setRevisestatus(int revisestatus) {
				this.reviseStatus = revisestatus;
			}

			public boolean isRevirightflag() {
				return reviseRightFlag;
			}

			public void setRevirightflag(boolean revirightflag) {
				this.reviseRightFlag = revirightflag;
			}

			public boolean isRightflag() {
				return rightFlag;
			}

			public void setRightflag(boolean rightflag) {
				this.rightFlag = rightflag;
			}
		}
	}
}

/*
 * Models the reply to posting a comment: error code constants for known failures, and data holding
 * the new comment's id and a full path string.
 */
package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 发送评论响应
 */

public class SendCommentResponse extends BaseResponse {

	/**
	 * 回复的评论已经被删除
	 */
	public static final int ERROR_CODE_REPLY_COMMENT_DELETED = -1131;

	/**
	 * 打卡作业记录不存在
	 */
	public static final int ERROR_CODE_RECORD_NOT_EXIST = -2029;

	/**
	 * 评论记录不属于该条打卡记录
	 */
	public static final int ERROR_CODE_COMMENT_NOT_BELONG_TO_THIS_RECORD = -2031;


	/**
	 * Read only through getData; the outer response has no setter for it.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Plain holder with getters and setters, not Parcelable, unlike the beans in the day-records
	 * response.
	 */
	public static class DataBean {

		private int commentId;
		private String fullPath;

		public int getCommentId() {
			return commentId;
		}

		public void setCommentId(int commentId) {
			this.commentId = commentId;
		}

		public String getFullPath() {
			return fullPath;
		}

		public void setFullPath(String fullPath) {
			this.fullPath = fullPath;
		}
	}
}

/*
 * Holds the fields for posting a comment on a record, optionally as a reply through parentId.
 * Three constructors cover the cases: the four-argument one leaves commentType and audioLength at
 * 0, the five-argument one sets commentType but leaves audioLength at 0, and the six-argument one
 * sets both. Getters and setters let callers read or change any field after construction.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 发送评论
 */

public class SendCommentRequest extends BaseRequest {
	private String workId;
	private int recordId;
	private String content;
	private int parentId;
	/**
	 * Left at 0, which the inline note lists as text, when the four-argument constructor is used.
	 */
	private int commentType;//评论类型 0：文本，1：声音
	/**
	 * Stays 0 unless the six-argument constructor or setAudioLength sets it.
	 */
	private int audioLength;//音频时长 单位：s


	public SendCommentRequest(String workId, int recordId,String content, int parentId) {
		this.workId = workId;
		this.recordId = recordId;
		this.content = content;
		this.parentId = parentId;
	}

	public SendCommentRequest(String workId, int recordId,String content, int parentId,int commentType,int audioLength) {
		this.workId = workId;
		this.recordId = recordId;
		this.content = content;
		this.parentId = parentId;
		this.commentType = commentType;
		this.audioLength = audioLength;
	}

	public SendCommentRequest(String workId, int recordId,String content, int parentId,int commentType) {
		this.workId = workId;
		this.recordId = recordId;
		this.content = content;
		this.parentId = parentId;
		this.commentType = commentType;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getContent() {
		return content;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}
}

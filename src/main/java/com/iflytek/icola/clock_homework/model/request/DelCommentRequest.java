/*
 * Holds the work id, record id and comment id that pick out one comment to delete, all fixed by
 * the constructor.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 删除评论请求
 */

public class DelCommentRequest extends BaseRequest {


	private String workId;
	private int recordId;
	private int commentId;

	public DelCommentRequest(String workId, int recordId, int commentId) {
		this.workId = workId;
		this.recordId = recordId;
		this.commentId = commentId;
	}

}

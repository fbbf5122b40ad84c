/*
 * Holds the parameters for fetching a page of comments on one record of a work, set once by the
 * constructor with no accessors.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 评论列表请求
 */

public class CommentListRequest extends BaseRequest {

	private String workId;
	private int recordId;
	private int lastId;
	private int pageSize;

	public CommentListRequest(String workId, int recordId, int lastId, int pageSize) {
		this.workId = workId;
		this.recordId = recordId;
		this.lastId = lastId;
		this.pageSize = pageSize;
	}


}

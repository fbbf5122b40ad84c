/*
 * Wraps the response whose data field holds the list of comments, read through getData with no
 * setter.
 */
package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 评论列表响应
 */

public class CommentListResponse extends BaseResponse {


	private List<CommentBean> data;

	public List<CommentBean> getData() {
		return data;
	}


}

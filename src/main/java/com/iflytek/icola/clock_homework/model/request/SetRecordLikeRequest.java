/*
 * Holds the work id, record id and flag for setting or clearing a like on a record, all fixed at
 * construction.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 设置记录喜欢
 */

public class SetRecordLikeRequest extends BaseRequest {


	private String workId;
	private int recordId;
	/**
	 * 整数 0:取消，1:喜欢
	 */
	private int flag;

	public SetRecordLikeRequest(String workId, int recordId, int flag) {
		this.workId = workId;
		this.recordId = recordId;
		this.flag = flag;
	}
}

/*
 * Holds the work id and record id that name one record to delete; both are fixed at construction.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 删除记录请求
 */

public class DelRecordRequest extends BaseRequest {


	private String workId;
	private int recordId;


	public DelRecordRequest(String workId, int recordId) {
		this.workId = workId;
		this.recordId = recordId;
	}

}

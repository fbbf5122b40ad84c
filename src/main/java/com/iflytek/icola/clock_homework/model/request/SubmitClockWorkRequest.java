/*
 * Holds the work id and the submission as a JSON string, both set only by the constructor.
 */
package com.iflytek.icola.clock_homework.model.request;

import android.content.Context;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 提交作业
 */
public class SubmitClockWorkRequest extends BaseRequest {
	private String workId;
	private String submitJson;

	public SubmitClockWorkRequest(Context context, String workId, String submitJson) {
		this.workId = workId;
		this.submitJson = submitJson;
	}
}

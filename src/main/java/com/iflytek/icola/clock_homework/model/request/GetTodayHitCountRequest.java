/*
 * Holds the work id and date string for a count query; both are set only by the constructor.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取当日打卡记录条数
 */

public class GetTodayHitCountRequest extends BaseRequest {

	private String workId;
	private String dateStr;

	public GetTodayHitCountRequest(String workId, String dateStr) {
		this.workId = workId;
		this.dateStr = dateStr;
	}
}

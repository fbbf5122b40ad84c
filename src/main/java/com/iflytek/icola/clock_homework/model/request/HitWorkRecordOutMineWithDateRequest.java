/*
 * Holds the date string, work id and class id for one day's records query; the constructor takes
 * workId before classId.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 教师方打卡某一天打卡详情
 */

public class HitWorkRecordOutMineWithDateRequest extends BaseRequest {


	private String dateStr;
	private String workId;
	private String classId;


	public HitWorkRecordOutMineWithDateRequest(String dateStr, String workId, String classId) {
		this.dateStr = dateStr;
		this.workId = workId;
		this.classId = classId;
	}
}

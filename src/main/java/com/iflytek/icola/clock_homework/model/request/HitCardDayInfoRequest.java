/*
 * Holds the date string, class id and work id for one day's detail query, all set only by the
 * constructor.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 学生方打卡某一天打卡详情
 */

public class HitCardDayInfoRequest extends BaseRequest {


	private String dateStr;
	private String classId;
	private String workId;


	public HitCardDayInfoRequest(String dateStr, String classId, String workId) {
		this.dateStr = dateStr;
		this.classId = classId;
		this.workId = workId;
	}

}

/*
 * Request pairing a homework id with a student id for a report-header lookup; the Context is
 * passed straight to BaseStudentRequest.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetWorkReportHeadDetailRequest extends BaseStudentRequest {
	private String workid;//"作业id",
	private String studentid;//"学生id",

	public GetWorkReportHeadDetailRequest(Context context, String workid, String studentid) {
		super(context);
		this.workid = workid;
		this.studentid = studentid;
	}
}

/*
 * Request object holding a homework id and a student id; the Context goes to BaseStudentRequest.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class DoWorkRequest extends BaseStudentRequest {
	private String workid;//"作业id",
	private String studentid;//"学生id",

	public DoWorkRequest(Context context, String workid, String studentid) {
		super(context);
		this.workid = workid;
		this.studentid = studentid;
	}
}

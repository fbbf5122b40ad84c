/*
 * Request that carries a student's answers as an already serialized JSON string, together with the
 * homework and student ids. Two constructors differ only in whether the flag for the
 * original-recording, original-evaluation mode is supplied.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class SubmitWorkRequest extends BaseStudentRequest {
	private String workid;// "作业id",
	private String studentid;//,"学生id",
	private String submitjson;
	/**
	 * The four-argument constructor leaves this false; only the five-argument form sets it.
	 */
	private boolean isOriginal;//是否是原录原评标识

	public SubmitWorkRequest(Context context, String workid, String studentid, String submitjson) {
		super(context);
		this.workid = workid;
		this.studentid = studentid;
		this.submitjson = submitjson;

	}

	public SubmitWorkRequest(Context context, String workid, String studentid, String submitjson,boolean isOriginal) {
		super(context);
		this.workid = workid;
		this.studentid = studentid;
		this.submitjson = submitjson;
		this.isOriginal = isOriginal;

	}
}

/*
 * Request holding only a student id next to the Context handed to BaseStudentRequest; the id is
 * stored unchecked.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetWorkCountRequest extends BaseStudentRequest {
	private String studentid;//"用户id",

	public GetWorkCountRequest(Context context, String studentid) {
		super(context);
		this.studentid = studentid;

	}
}

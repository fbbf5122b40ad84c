/*
 * Request holding a user id and a subject; the Context goes to BaseStudentRequest and neither
 * string is checked before being stored.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetWorkBooksRequest extends BaseStudentRequest {

	private String userid;
    private String subject;

	public GetWorkBooksRequest(Context context, String userid, String subject) {
		super(context);
		this.userid = userid;
		this.subject = subject;
	}
}

/*
 * Request holding a user id and a book code; the Context goes to BaseStudentRequest and both
 * strings are stored unchecked, null included.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetUnitWorkRequest extends BaseStudentRequest {

	private String userid;
	private String bookcode;

	public GetUnitWorkRequest(Context context, String userid, String bookcode) {
		super(context);
		this.userid = userid;
		this.bookcode = bookcode;

	}
}

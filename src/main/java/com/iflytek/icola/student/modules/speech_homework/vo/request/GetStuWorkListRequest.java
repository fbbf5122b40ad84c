/*
 * Paged request for a student's homework list, filtered by homework type and subject. page and
 * pageSize are stored exactly as given with no range check, so callers decide whether page
 * numbering starts at zero or one.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

public class GetStuWorkListRequest extends BaseStudentRequest {
	private String userid;//"用户id",
	private String worktype;//作业类型
    private String subject;//科目
	private int page;//页码
	private int pageSize;//分页大小

	public GetStuWorkListRequest(Context context, String userid, String worktype, String subject, int page, int pageSize) {
		super(context);
		this.userid = userid;
		this.worktype = worktype;
		this.subject = subject;
		this.page = page;
		this.pageSize = pageSize;
	}
}

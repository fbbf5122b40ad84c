package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 删除打卡记录响应
 */
public class DelRecordResponse extends BaseResponse {

	/**
	 * 打卡作业Id不存在
	 */
	public static final int ERROR_CODE_WORD_NOT_EXIST = -2001;

	/**
	 * 打卡记录不存在
	 */
	public static final int ERROR_CODE_RECORD_NOT_EXIST = -2029;

	/**
	 * 没有删除记录权限
	 */
	public static final int ERROR_CODE_NO_DELETE_RECORD_PERMISSION = -2034;
}

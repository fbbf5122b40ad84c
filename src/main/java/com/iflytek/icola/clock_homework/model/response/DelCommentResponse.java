package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 删除评论响应
 */

public class DelCommentResponse extends BaseResponse {

	/**
	 * 打卡作业ID不存在
	 */
	public static final int ERROR_CODE_TEAHCER_WORK_NOT_EXIST = -2001;

	/**
	 * 评论记录id不存在
	 */
	public static final int ERROR_CODE_COMMENT_NOT_EXIST = -1138;

	/**
	 * 无权限删除评论
	 */
	public static final int ERROR_CODE_NO_REMOVE_PERMISSION = -1139;

}

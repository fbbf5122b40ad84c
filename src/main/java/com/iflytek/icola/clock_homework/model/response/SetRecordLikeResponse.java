package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 设置记录喜欢
 */

public class SetRecordLikeResponse extends BaseResponse {

}

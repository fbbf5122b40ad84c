package com.iflytek.icola.student.modules.main.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 自主学习权限; the screens read only the code.
 */
public class GetSelfLearningPermitResponse extends BaseResponse {

}

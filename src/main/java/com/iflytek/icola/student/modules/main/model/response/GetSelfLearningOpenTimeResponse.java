package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 自主学习开放时间; the screens read only the code.
 */
public class GetSelfLearningOpenTimeResponse extends BaseResponse {

}

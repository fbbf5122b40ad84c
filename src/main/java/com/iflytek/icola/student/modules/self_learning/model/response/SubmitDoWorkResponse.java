package com.iflytek.icola.student.modules.self_learning.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to submitting a self-learning practice; only its envelope is read.
 */
public class SubmitDoWorkResponse extends BaseResponse {
}

package com.iflytek.icola.student.modules.self_learning.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to fetching a knowledge point's practice questions; only its envelope is read.
 */
public class GetDoWorkQuesResponse extends BaseResponse {
}

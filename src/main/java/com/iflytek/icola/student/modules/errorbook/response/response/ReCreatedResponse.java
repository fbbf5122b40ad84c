package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** The answer to making an export again: the envelope alone. */
public class ReCreatedResponse extends BaseResponse {
}

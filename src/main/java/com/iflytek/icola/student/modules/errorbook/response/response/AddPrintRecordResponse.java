package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** The answer to asking for an error-question export: the envelope alone. */
public class AddPrintRecordResponse extends BaseResponse {
}

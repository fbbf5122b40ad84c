package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** The answer to deleting export records: the envelope alone. */
public class DeleteRecordResponse extends BaseResponse {
}

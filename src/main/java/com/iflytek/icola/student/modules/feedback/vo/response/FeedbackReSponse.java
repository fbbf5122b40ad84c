/*
 * Empty subclass of BaseResponse that serves as the reply type of the three feedback save
 * endpoints.
 */
package com.iflytek.icola.student.modules.feedback.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class FeedbackReSponse extends BaseResponse {
}

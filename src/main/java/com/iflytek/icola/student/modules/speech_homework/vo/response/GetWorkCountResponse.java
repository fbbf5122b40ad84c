package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to asking how much English homework the student has; only its envelope is read.
 */
public class GetWorkCountResponse extends BaseResponse {
}

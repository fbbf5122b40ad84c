package com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** The answer to submitting a rapid-calculation homework: the envelope alone. */
public class MathSubmitResponse extends BaseResponse {
}

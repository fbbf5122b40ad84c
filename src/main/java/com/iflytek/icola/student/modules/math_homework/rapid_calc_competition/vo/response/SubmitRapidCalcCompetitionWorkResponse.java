/*
 * Empty response type for submissions; it adds nothing to BaseResponse.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SubmitRapidCalcCompetitionWorkResponse extends BaseResponse {
}

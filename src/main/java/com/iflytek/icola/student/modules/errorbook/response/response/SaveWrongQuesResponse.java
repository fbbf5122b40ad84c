/*
 * Adds no fields or methods to BaseResponse; it only gives this reply its own type.
 */
package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SaveWrongQuesResponse extends BaseResponse {
}

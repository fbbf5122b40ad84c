/*
 * Response type that declares no members beyond those inherited from BaseResponse.
 */
package com.iflytek.icola.module_math.modules.auto_assess.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class FeedBackErrorResponse extends BaseResponse {
}

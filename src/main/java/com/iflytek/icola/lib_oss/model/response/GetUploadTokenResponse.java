package com.iflytek.icola.lib_oss.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Answer of oss/getUploadToken.
 */
public class GetUploadTokenResponse extends BaseResponse {
}

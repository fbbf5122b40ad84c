package com.iflytek.icola.lib_base.net.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Answer of the upload endpoints of {@link com.iflytek.icola.lib_base.net.service.UploadService}.
 */
public class UploadFileResponse extends BaseResponse {
}

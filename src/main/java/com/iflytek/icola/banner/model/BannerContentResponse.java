package com.iflytek.icola.banner.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Banner 展示内容; the screens read only the code.
 */
public class BannerContentResponse extends BaseResponse {

}

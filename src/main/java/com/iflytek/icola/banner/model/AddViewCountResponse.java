package com.iflytek.icola.banner.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Banner 点击量统计; the screens read only the code.
 */
public class AddViewCountResponse extends BaseResponse {

}

package com.iflytek.icola.student.modules.main.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * @desc 请求达成的请求类
 */
public class HitCardTitleRequest extends BaseRequest {


}

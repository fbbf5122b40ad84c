/*
 * Response for a single word lookup, carrying one source bean as its data.
 */
package com.iflytek.icola.listener_write.model.responce;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class DicitionWordInfoResp extends BaseResponse {

    public DictationWorkDetailResp.SourceBean data;
}

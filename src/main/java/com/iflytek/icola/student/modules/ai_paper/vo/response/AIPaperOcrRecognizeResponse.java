package com.iflytek.icola.student.modules.ai_paper.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * aicomposition/getIdentifyResult: the text recognised in a photographed composition.
 */
public class AIPaperOcrRecognizeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}

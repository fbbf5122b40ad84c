/*
 * Posts a Page to a fixed endpoint and flattens the reply into one string. It attaches no BaseBean
 * and checks the reply code itself, turning a non-zero code into ErrorResponseException with the
 * service's message. join walks the lines, then their word groups, and concatenates every word.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice;

import android.text.TextUtils;

import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ErrorResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ResponseCastException;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.IRecognize;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.Page;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionservice.model.response.RecoResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RecognitionResult;
import com.iflytek.icola.lib_common.handwrite.aiability.request.RequestUtil;

import java.util.List;

import io.reactivex.Observable;

/**
 * 手写识别服务：以 Page（页-行-字-笔）协议请求，把各行的识别词连成文本。
 */
public class RecognitionService implements IRecognize {

    private static final String URL = "http://api.service.example/";
    private static final String PATH = "v2/itr";

    private final Page mPage;

    public RecognitionService(Page page) {
        mPage = page;
    }

    @Override
    public Observable<RecognitionResult> recognize(String sim) {
        return RequestUtil.request(URL + PATH, mPage, RecoResponse.class).map(response -> {
            if (!(response instanceof RecoResponse)) {
                throw new ResponseCastException(URL + PATH, "RecoResponse");
            }
            RecoResponse recoResponse = (RecoResponse) response;
            // Zero counts as success here. Any other code fails the Observable, with the numeric
            // code stored as text in respCode.
            if (recoResponse.getCode() != 0) {
                ErrorResponseException e = new ErrorResponseException(URL + PATH, recoResponse.getMessage());
                e.respCode = String.valueOf(recoResponse.getCode());
                throw e;
            }
            return new RecognitionResult(join(recoResponse));
        });
    }

    private static String join(RecoResponse response) {
        StringBuilder builder = new StringBuilder();
        // A reply missing data, ITRResult or recog_result gives an empty string, not an error.
        if (response.getData() == null || response.getData().getITRResult() == null
                || response.getData().getITRResult().getRecog_result() == null) {
            return "";
        }
        for (RecoResponse.DataBean.ITRResultBean.RecogResultBean line : response.getData().getITRResult().getRecog_result()) {
            // A line without word results is skipped rather than failing the whole text.
            if (line.getLine_word_result() == null) {
                continue;
            }
            for (RecoResponse.DataBean.ITRResultBean.RecogResultBean.LineWordResultBean words : line.getLine_word_result()) {
                List<String> content = words.getWord_content();
                if (content != null) {
                    // Words are joined with no separator, and no space or newline is added between
                    // lines. For example, lines [["he","llo"]] and [["world"]] give "helloworld".
                    builder.append(TextUtils.join("", content));
                }
            }
        }
        return builder.toString();
    }
}

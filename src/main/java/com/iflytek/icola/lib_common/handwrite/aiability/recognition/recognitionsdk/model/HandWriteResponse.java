/*
 * Gson target for the handwriting reply. data and doc are null when the JSON lacks them, doc
 * entries keep the order of the JSON array, and each entry carries only its recognised text.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseResponse;

import java.util.List;

/**
 * 手写识别结果：data.doc 每项一段识别文本。
 */
@Keep
public class HandWriteResponse extends BaseResponse {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        @SerializedName("doc")
        private List<DocBean> doc;

        public List<DocBean> getDoc() {
            return doc;
        }

        @Keep
        public static class DocBean {
            @SerializedName("content")
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}

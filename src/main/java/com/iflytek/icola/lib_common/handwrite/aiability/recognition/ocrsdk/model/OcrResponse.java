/*
 * Gson target for the OCR reply. Each doc entry holds one block's full text plus its separate
 * words, and data, doc or wordContent is null when the JSON lacks it.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseResponse;

import java.util.List;

/**
 * OCR 结果：data.doc 每项是一段文本（content）及其单词（wordContent）。
 */
@Keep
public class OcrResponse extends BaseResponse {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * The list keeps the order of the JSON array, so blocks stay in the order the service
         * returned them.
         */
        @SerializedName("doc")
        private List<DocBean> doc;

        public List<DocBean> getDoc() {
            return doc;
        }

        @Keep
        public static class DocBean {
            @SerializedName("content")
            private String content;
            @SerializedName("wordContent")
            private List<String> wordContent;

            public String getContent() {
                return content;
            }

            public List<String> getWordContent() {
                return wordContent;
            }
        }
    }
}

package com.iflytek.icola.magazine.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * One magazine article: its content (a page or its HTML, by contentType).
 */
public class GetJournalArticleDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private int contentType;

        public String getContent() {
            return content;
        }

        public int getContentType() {
            return contentType;
        }
    }
}

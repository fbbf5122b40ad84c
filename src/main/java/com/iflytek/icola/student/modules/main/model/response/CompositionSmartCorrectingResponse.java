/*
 * Wraps one url inside a data object; getData() is null when the response had no data, so check it
 * before calling getUrl().
 */
package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 作文AI批改页面的 url.
 */
public class CompositionSmartCorrectingResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

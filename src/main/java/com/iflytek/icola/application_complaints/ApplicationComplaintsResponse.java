package com.iflytek.icola.application_complaints;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 应用投诉: the page url, and whether the user is real-name certified.
 */
public class ApplicationComplaintsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean authFlag;
        private String url;

        public boolean isAuthFlag() {
            return authFlag;
        }

        public String getUrl() {
            return url;
        }
    }
}

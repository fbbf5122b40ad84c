package com.iflytek.icola.user_appraise.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 应用评价: the page url, and whether the user is real-name certified.
 */
public class UserAppraiseResponse extends BaseResponse {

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

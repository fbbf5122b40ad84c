/*
 * Response model for the authorization-state query. The payload sits in the nested DataBean beside
 * the server's response time. The outer class has only getters, so both of its fields come from
 * deserialization, and getData returns null when the response has no data object.
 */
package com.iflytek.icola.module_user_student.login.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class AuthStateResponse extends BaseResponse {

    private DataBean data;
    private long responsetime;

    public DataBean getData() {
        return data;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public static class DataBean {

        /**
         * When the payload leaves them out, hasAuth, expiredTime and expiry keep the Java defaults
         * false, 0 and false; the setters let later code overwrite them.
         */
        private boolean hasAuth;
        private long expiredTime;
        private boolean expiry;

        public boolean isExpiry() {
            return expiry;
        }

        public void setExpiry(boolean expiry) {
            this.expiry = expiry;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public boolean isHasAuth() {
            return hasAuth;
        }

        public void setHasAuth(boolean hasAuth) {
            this.hasAuth = hasAuth;
        }

    }
}

/*
 * Models the reply of the user certification query. It is a BaseResponse whose data object carries
 * four things: whether the nation authentication step may be skipped, a URL for authentication,
 * and two integer states. The constants name the values the nation state can take.
 */
package com.iflytek.icola.real_name_auth;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class QueryUserCertificationResponse extends BaseResponse {
    //未认证
    public static final int NATION_AUTH_STATE_NONE = 0;
    // 认证完成
    public static final int NATION_AUTH_STATE_DONE = 1;
    // 认证中
    public static final int NATION_AUTH_STATE_DOING = 2;
    // 认证错误
    public static final int NATION_AUTH_STATE_FAIL = 3;

    /**
     * Payload of the reply; it is null until assigned, so callers need a null check before reading
     * the states.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * canSkipNationAuth : true
         * authUrl : String
         * nationAuthState : int
         * ncetAuthState : int
         */

        private boolean canSkipNationAuth;
        /**
         * Address used for authentication; null unless set.
         */
        private String authUrl;
        /**
         * Compared against the NATION_AUTH_STATE constants above: 0 not started, 1 done, 2 in
         * progress, 3 failed. Any other number has no constant here.
         */
        private int nationAuthState;
        /**
         * A separate integer state with no constants defined in this class; it reads 0 when never
         * set, since it is a primitive.
         */
        private int ncetAuthState;

        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }

        public int getNationAuthState() {
            return nationAuthState;
        }

        public void setNationAuthState(int nationAuthState) {
            this.nationAuthState = nationAuthState;
        }

        public int getNcetAuthState() {
            return ncetAuthState;
        }

        public void setNcetAuthState(int ncetAuthState) {
            this.ncetAuthState = ncetAuthState;
        }

        public boolean isCanSkipNationAuth() {
            return canSkipNationAuth;
        }

        public void setCanSkipNationAuth(boolean canSkipNationAuth) {
            this.canSkipNationAuth = canSkipNationAuth;
        }
    }
}

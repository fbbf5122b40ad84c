/*
 * Response model for a login call. Constants list the negative error codes the server may return
 * for a bad user name, password or account. On success, DataBean carries the token, the user's id,
 * type and school, whether the password must be changed, and the authorization flags. Only the
 * three flags hasDPAuth, expiry and hasAuth have setters, so later code can change them after
 * parsing.
 */
package com.iflytek.icola.module_user_student.login.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 登陆返回结果
 */

public class LoginResponse extends BaseResponse{
    /**
     * 错误码：用户名不存在
     */
    public static final int CODE_USER_NAME_ERROR = -1009;
    /**
     * 错误码：--密码错误
     */
    public static final int CODE_PWD_ERROR = -1002;
    /**
     * 错误码：--用户不存在
     */
    public static final int CODE_USER_NOT_EXIST_ERROR = -1001;
    /**
     *错误码： 用户名手机号为空
     */
    public static final int CODE_USER_NAME_OR_PWD_ERROR = -1010;

    /**
     * 错误码： 老师的用户名/手机号登录
     */
    public static final int CODE_TEACHER_ACCOUNT_ERROR = -1013;

    /**
     * Null when the response carries no data object; read it only after checking that it is there.
     */
    private DataBean data;
    private long responsetime;


    public DataBean getData() {
        return data;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public static class DataBean {

        private String token;
        /**
         * Stays false unless the payload sets it, so a missing key reads as "no password change
         * needed".
         */
        private boolean needchange;
        private String schoolId;
        private String id;
        private int userType;
        private String cycoreId;
        private String displayName;
        private String successType;
        private String safeid;

        public String getId() {
            return id;
        }

        public String getSuccessType() {
            return successType;
        }

        public String getToken() {

            return token;
        }

        public boolean isNeedchange() {
            return needchange;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getUserType() {
            return userType;
        }

        public String getCycoreId() {
            return cycoreId;
        }
        public String getSafeid() {
            return safeid;
        }

        /**
         * 是否已筑基
         */
        private boolean hasDPAuth;

        public boolean isHasDPAuth() {
            return hasDPAuth;
        }

        public void setHasDPAuth(boolean hasDPAuth) {
            this.hasDPAuth = hasDPAuth;
        }
        public boolean isExpiry() {
            return expiry;
        }

        public void setExpiry(boolean expiry) {
            this.expiry = expiry;
        }

        public boolean isHasAuth() {
            return hasAuth;
        }

        public void setHasAuth(boolean hasAuth) {
            this.hasAuth = hasAuth;
        }
        /**
         * expiry and hasAuth are declared after their accessors and default to false when the
         * payload leaves them out.
         */
        private boolean expiry;
        private boolean hasAuth;
    }
}

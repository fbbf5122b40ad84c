/*
 * Holds the password change reply; data.token is the token to use from now on.
 */
package com.iflytek.icola.module_user_student.modify_pwd.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 修改密码返回结果：成功时带回新的 token
 */
public class UpdatePasswordResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no token.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}

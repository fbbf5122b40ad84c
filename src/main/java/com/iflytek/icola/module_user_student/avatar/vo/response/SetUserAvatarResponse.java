/*
 * Holds the avatar-change reply: a string payload, a response time, and a code constant for a user
 * that does not exist.
 */
package com.iflytek.icola.module_user_student.avatar.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SetUserAvatarResponse extends BaseResponse {

    public static final int CODE_USER_NOT_EXIST_ERROR = -1001;

    private String data;
    private long responsetime;

    public String getData() {
        return data;
    }

    public long getResponsetime() {
        return responsetime;
    }
}

/*
 * Logout reply that adds a read-only server response time to BaseResponse.
 */
package com.iflytek.icola.module_user_student.logout.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class LogoutResponse extends BaseResponse {
    private long responsetime;

    public long getResponsetime() {
        return responsetime;
    }
}

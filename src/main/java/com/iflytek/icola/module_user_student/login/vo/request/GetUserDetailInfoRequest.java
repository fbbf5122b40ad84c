/*
 * Request that carries only the user id whose detailed profile is fetched; the id is stored as
 * given.
 */
package com.iflytek.icola.module_user_student.login.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取用户详细信息请求类
 */
public class GetUserDetailInfoRequest extends BaseRequest {
    private String userid;
    public GetUserDetailInfoRequest(String userid) {
        this.userid = userid;
    }
}

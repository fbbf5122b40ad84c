/*
 * Request that carries a user id and a class type for the authorization-state query; the
 * constructor stores both as given, null included.
 */
package com.iflytek.icola.module_user_student.login.vo.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取筑基授权状态
 */
public class GetAuthStateRequest extends BaseRequest {
    private String userid;
    private String classtype;
    public GetAuthStateRequest(String userid, String classtype) {
        this.userid = userid;
        this.classtype = classtype;
    }
}

/*
 * Carries the seven user values for the user header, set once in the constructor, with no getters
 * or setters.
 */
package com.iflytek.icola.module_user_student.model;

/**
 * 每个请求的 user 头中带给服务器的用户信息（json）
 */
public class ServerNeedUserInfoModel {
    private String account;
    private String displayName;
    private String phone;
    private String txurl;
    /**
     * A plain int whose meaning is not given here.
     */
    private int userType;
    private String schoolName;
    private String schoolId;

    public ServerNeedUserInfoModel(String account, String displayName, String phone, String txurl,
                                   int userType, String schoolName, String schoolId) {
        this.account = account;
        this.displayName = displayName;
        this.phone = phone;
        this.txurl = txurl;
        this.userType = userType;
        this.schoolName = schoolName;
        this.schoolId = schoolId;
    }
}

/*
 * Request for the user's bound book, built by one of three constructors; fields a constructor
 * leaves unset keep Java defaults.
 */
package com.iflytek.icola.teach_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetUserBindBookRequest extends BaseRequest {
    private String userid;
    private String subject;

    private int workType;

    private boolean isSelfStudy; //是否自学


    /**
     * This is the only setter, so a request built without a userid can have one added later.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public GetUserBindBookRequest(String userid, String subject) {
        this.userid = userid;
        this.subject = subject;
    }

    /**
     * Leaves userid null and isSelfStudy false.
     */
    public GetUserBindBookRequest(String subject, int workType) {
        this.subject = subject;
        this.workType = workType;
    }

    public GetUserBindBookRequest(String subject, int workType, boolean isSelfStudy) {
        this.subject = subject;
        this.workType = workType;
        this.isSelfStudy = isSelfStudy;
    }

}

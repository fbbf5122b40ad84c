/*
 * Holds a subject and a work type for the all-books request; callers read its parameters through
 * the inherited getParams.
 */
package com.iflytek.icola.teach_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetAllBooksNewRequest extends BaseRequest {
    private String subject;

    private int workType;


    public GetAllBooksNewRequest(String subject, int workType) {
        this.subject = subject;
        this.workType = workType;
    }
}

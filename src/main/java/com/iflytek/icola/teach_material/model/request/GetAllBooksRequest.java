/*
 * Holds only a subject for the book-list request, fixed at construction.
 */
package com.iflytek.icola.teach_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetAllBooksRequest extends BaseRequest {
    private String subject;

    public GetAllBooksRequest(String subject) {
        this.subject = subject;
    }
}

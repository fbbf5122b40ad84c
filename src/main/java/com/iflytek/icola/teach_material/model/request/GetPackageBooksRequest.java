/*
 * Holds the book code used to fetch that book's work package actions.
 */
package com.iflytek.icola.teach_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetPackageBooksRequest extends BaseRequest {
    private String bookcode;

    public GetPackageBooksRequest(String bookcode) {
        this.bookcode = bookcode;
    }
}

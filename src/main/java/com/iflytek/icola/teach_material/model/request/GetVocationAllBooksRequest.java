/*
 * Holds the topic code sent when listing work package books.
 */
package com.iflytek.icola.teach_material.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetVocationAllBooksRequest extends BaseRequest {
    private String topicCode;

    public GetVocationAllBooksRequest(String topicCode) {
        this.topicCode = topicCode;
    }
}

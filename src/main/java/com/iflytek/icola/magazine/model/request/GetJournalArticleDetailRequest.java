/*
 * Holds the journal id and the article id that together pick one article; the manager sends its
 * getParams() map as form fields.
 */
package com.iflytek.icola.magazine.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetJournalArticleDetailRequest extends BaseRequest {

    private String journalId;//期刊Id
    private String articleId;//期刊文章id

    public GetJournalArticleDetailRequest(String journalId, String articleId) {
        this.journalId = journalId;
        this.articleId = articleId;
    }
}

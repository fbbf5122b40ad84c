/*
 * Holds the id of one journal; the manager sends its getParams() map as form fields.
 */
package com.iflytek.icola.magazine.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetJournalDetailRequest extends BaseRequest {

    private String journalId ;//期刊id

    public GetJournalDetailRequest(String journalId) {
        this.journalId = journalId;
    }
}

/*
 * Request holding only the banner id sent by the add-view-count service call.
 */
package com.iflytek.icola.banner.model;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class AddViewCountRequest extends BaseRequest {

    private String bannerid;

    public AddViewCountRequest(String bannerid) {
        this.bannerid = bannerid;
    }

}

/*
 * Request holding only the banner id sent by the banner-content service call.
 */
package com.iflytek.icola.banner.model;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class BannerContentRequest extends BaseRequest{

    private String bannerid;

    public BannerContentRequest(String bannerid) {
        this.bannerid = bannerid;
    }

}

/*
 * Request for the white-list service holding a link type; TYPE_SHARE_LINK is 1 and TYPE_H5_LINK,
 * which WhiteListHelper sends, is 2.
 */
package com.iflytek.icola.lib_base.util.whitelist;

import com.iflytek.icola.lib_base.net.BaseRequest;

class WhiteListRequest extends BaseRequest {
    /**
     * 分享链接类型
     */
    final static int TYPE_SHARE_LINK = 1;
    /**
     * H5链接类型
     */
    final static int TYPE_H5_LINK = 2;

    private int linkType;

    WhiteListRequest(int linkType) {
        this.linkType = linkType;
    }
}

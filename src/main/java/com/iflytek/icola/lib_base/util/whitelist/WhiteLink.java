/*
 * Record for one entry of the white-list service's response; only the header, which
 * WhiteListHelper turns into a whitelist entry, has accessors.
 */
package com.iflytek.icola.lib_base.util.whitelist;

public class WhiteLink {
    /**
     * 白名单ID
     */
    private int id;
    /**
     * 网站名称
     */
    private String websiteName;
    /**
     * 网站头部
     */
    private String header;
    /**
     * 更新时间
     */
    private long lastUpdateTime;
    /**
     * 连接类型:1、分享链接。2、htm文件发放链接。
     *
     * @see {@link WhiteListRequest#TYPE_SHARE_LINK}
     * @see {@link WhiteListRequest#TYPE_H5_LINK}
     */
    private int linkType;

    /**
     * Entries whose header is empty are skipped by WhiteListHelper.
     */
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

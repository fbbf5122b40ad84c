package com.iflytek.icola.lib_base.util.model;

/**
 * What UrlParsePresenter reads from a web page: its address, title and first image.
 */
public class UrlParseModel {
    private String url;
    private String title;
    private String iconUrl;

    public UrlParseModel(String url, String title, String iconUrl) {
        this.url = url;
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

// Stand-in for the Aliyun player's UrlSource (com.aliyun.player.source): what to play.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;

    /** A web address or a local file path. */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}

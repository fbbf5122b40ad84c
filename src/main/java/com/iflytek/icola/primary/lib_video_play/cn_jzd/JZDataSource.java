package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * What a player plays: its addresses by label (currentUrlIndex picks one), a title, the request
 * headers for network addresses and whether to loop.
 */
public class JZDataSource {
    public LinkedHashMap<String, String> urlsMap;
    public String title;
    public HashMap<String, String> headerMap = new HashMap<>();
    public boolean looping;
    public int currentUrlIndex;

    public JZDataSource(String url, String title) {
        urlsMap = new LinkedHashMap<>();
        urlsMap.put("", url);
        this.title = title;
    }

    public JZDataSource(LinkedHashMap<String, String> urlsMap, String title) {
        this.urlsMap = urlsMap;
        this.title = title;
    }

    /** The address in use, or null when there is none. */
    public String getCurrentUrl() {
        List<String> urls = new ArrayList<>(urlsMap.values());
        return currentUrlIndex >= 0 && currentUrlIndex < urls.size() ? urls.get(currentUrlIndex) : null;
    }
}

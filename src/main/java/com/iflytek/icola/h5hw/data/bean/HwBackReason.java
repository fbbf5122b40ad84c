/*
 * Teacher's return reason, with each part a list: text strings, pictures with url, thumbUrl, w and
 * h, audio with url and time, and videos with url, coverUrl, w and h.
 */
package com.iflytek.icola.h5hw.data.bean;

import java.util.List;

public class HwBackReason {

    public List<String> text;
    public List<Picture> picture;
    public List<Audio> audio;
    public List<Video> video;

    public static class Picture {
        public String url;
        public String thumbUrl;
        public int w;
        public int h;
    }

    public static class Audio {
        public String url;
        public long time;
    }

    public static class Video {
        public String url;
        public String coverUrl;
        public int w;
        public int h;
    }
}

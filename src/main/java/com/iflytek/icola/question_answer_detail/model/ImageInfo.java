package com.iflytek.icola.question_answer_detail.model;

/**
 * One picture in a subjective answer (answers are JSON lists of these): resType 2 is a picture,
 * content its address and info its size and thumbnail.
 */
public class ImageInfo {
    private int resType;
    private String content;
    private Info info;

    public int getResType() {
        return resType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private int w;
        private int h;
        private String thumbnail;

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}

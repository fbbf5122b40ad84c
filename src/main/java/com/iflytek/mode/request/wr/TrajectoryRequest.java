package com.iflytek.mode.request.wr;

import com.iflytek.mode.request.Base;

/**
 * Handwriting strokes to recognise.
 */
public class TrajectoryRequest {
    private Base base;
    private String content;
    private String ext;
    private String type;
    private String rect;

    public void setBase(Base base) {
        this.base = base;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }
}

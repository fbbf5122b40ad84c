/*
 * A bean of four strings with getters and setters. TrajectoryRequest extends it with the common
 * Base.
 */
package com.iflytek.model.request.wr;

/**
 * The caller's handwriting recognition request: strokes (content), kind, extras and area.
 */
public class WrRequest {
    /**
     * The strokes travel as a single string, and nothing here checks its format.
     */
    private String content;
    private String ext;
    private String type;
    /**
     * The area is also text and is passed on as it is.
     */
    private String rect;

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

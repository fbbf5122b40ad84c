/*
 * Request bean that pairs the common Base with the text and type. base has only a setter, while
 * content and type can also be read back.
 */
package com.iflytek.mode.request.fanyi;

import com.iflytek.mode.request.Base;

/**
 * Text to translate and the direction (type).
 */
public class TranslateRequest {
    private Base base;
    private String content;
    private String type;

    public void setBase(Base base) {
        this.base = base;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

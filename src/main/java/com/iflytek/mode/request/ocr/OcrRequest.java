/*
 * Request bean that carries the common Base, an image, a type and a dpi. base and dpi have setters
 * only, and dpi stays 0 until it is set.
 */
package com.iflytek.mode.request.ocr;

import com.iflytek.mode.request.Base;

/**
 * An image (Base64) to recognise, its kind and resolution.
 */
public class OcrRequest {
    private Base base;
    /**
     * Holds Base64 text, so it is about a third larger than the raw image bytes.
     */
    private String image;
    private String type;
    private int dpi;

    public void setBase(Base base) {
        this.base = base;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }
}

package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;

/**
 * A Chinese composition photo (Base64) to correct.
 */
public class ChineseCorrectRequest {
    private Base base;
    private String type;
    private String image;
    private String compressedFormat;
    private String extParams;

    public void setBase(Base base) {
        this.base = base;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCompressedFormat() {
        return compressedFormat;
    }

    public void setCompressedFormat(String compressedFormat) {
        this.compressedFormat = compressedFormat;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}

/*
 * A plain bean of four strings with getters and setters. ChineseCorrectRequest extends it and adds
 * the common Base.
 */
package com.iflytek.model.request.correctiong;

/**
 * The caller's Chinese composition correction request.
 */
public class CorrectionChineseRequest {
    private String type;
    /**
     * Base64 text of the composition photo.
     */
    private String image;
    /**
     * compressedFormat and extParams are stored as given; nothing here checks them.
     */
    private String compressedFormat;
    private String extParams;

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

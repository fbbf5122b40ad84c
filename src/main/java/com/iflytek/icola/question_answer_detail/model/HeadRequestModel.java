/*
 * Holds the answer-detail header data: the constructor stores the requirement text, the
 * start-expanded flag and the picture list once, and getters read them back. The nested ImageInfo
 * is a mutable holder filled through setters with a picture's size, its full and thumbnail
 * addresses, and the urlFromNet flag.
 */
package com.iflytek.icola.question_answer_detail.model;

import java.util.List;

/**
 * The header of an answer-detail screen: the teacher's requirement text and pictures, and whether
 * it starts expanded.
 */
public class HeadRequestModel {
    private String requestText;
    private boolean firstEntryIsExpand;
    private List<ImageInfo> imageInfoList;

    /**
     * The list is stored as passed, so null and later changes made by the caller both reach the
     * getter.
     */
    public HeadRequestModel(String requestText, boolean firstEntryIsExpand, List<ImageInfo> imageInfoList) {
        this.requestText = requestText;
        this.firstEntryIsExpand = firstEntryIsExpand;
        this.imageInfoList = imageInfoList;
    }

    public String getRequestText() {
        return requestText;
    }

    public boolean isFirstEntryIsExpand() {
        return firstEntryIsExpand;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    /**
     * This nested class shares its simple name with the separate model.ImageInfo, which has other
     * fields, so imports must pick the right one.
     */
    public static class ImageInfo {
        private int imgWidth;
        private int imgHeight;
        private String imgUrl;
        private String thumbUrl;
        private boolean urlFromNet;

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public boolean isUrlFromNet() {
            return urlFromNet;
        }

        public void setUrlFromNet(boolean urlFromNet) {
            this.urlFromNet = urlFromNet;
        }
    }
}

/*
 * Holds the home banner list as a data list of items with getters only. Nothing here sets a field,
 * so data stays null until the response is filled from outside. Each item keeps three cover images
 * separately, alongside its id, title, type and content.
 */
package com.iflytek.icola.banner.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 首页 Banner 列表.
 */
public class BannerResponse extends BaseResponse {

    /**
     * Null when the response carries no list, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private int conType;
        private String content;
        private String cover;
        private String acrossCover;
        private String padAcrossCover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getConType() {
            return conType;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getAcrossCover() {
            return acrossCover;
        }

        public String getPadAcrossCover() {
            return padAcrossCover;
        }
    }
}

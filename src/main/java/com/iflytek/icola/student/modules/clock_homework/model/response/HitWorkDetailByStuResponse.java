/*
 * Models the response to a per-student work-detail request. BaseResponse is extended with a
 * DataBean payload and a long time value. DataBean holds work-level strings, counts and
 * timestamps, a list of TipsBean entries and a list of BaseDayDetailsBean day records. Each
 * TipsBean may carry a nested InfoBean. HitWorkDetailByStuPresenter hands this object, taken from
 * the Retrofit result body, to its view. Every class exposes getters only and no member assigns a
 * field, so unpopulated fields read as null or 0.
 */
package com.iflytek.icola.student.modules.clock_homework.model.response;

import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class HitWorkDetailByStuResponse extends BaseResponse {

    /**
     * Stays null unless populated from outside, and getData returns it without a guard, so callers
     * must check it before reading any DataBean field.
     */
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean {

        private String backgroundUrl;
        private String workTitle;
        private String teaName;
        private String teaUrl;
        private int maxCount;
        private long createTime;
        private long endTime;
        private int dayCount;
        private List<TipsBean> tips;
        /**
         * Uses the same BaseDayDetailsBean type that ClockDateWidget.setData takes, so this list
         * can be handed to that widget unchanged. The list is returned by reference, not copied.
         */
        private List<BaseDayDetailsBean> dayDetails;

        public long getCreateTime() {
            return createTime;
        }

        public int getDayCount() {
            return dayCount;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getTeaName() {
            return teaName;
        }

        public String getTeaUrl() {
            return teaUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getWorkTitle() {
            return workTitle;
        }

        public List<BaseDayDetailsBean> getDayDetails() {
            return dayDetails;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        public int getMaxCount() {
            return maxCount;
        }

        /**
         * One tip entry with text, two int fields and an optional nested InfoBean. getInfo returns
         * null when no info object was populated.
         */
        public static class TipsBean {

            private String content;
            private int resType;
            private int timelength;
            private InfoBean info;

            public String getContent() {
                return content;
            }

            public int getResType() {
                return resType;
            }

            public int getTimelength() {
                return timelength;
            }

            public InfoBean getInfo() {
                return info;
            }

            /**
             * Holds two URL strings and two ints, all read-only through getters.
             */
            public static class InfoBean {

                private String thumbnail;
                private String coverUrl;
                private int w;
                private int h;

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }
            }
        }
    }
}

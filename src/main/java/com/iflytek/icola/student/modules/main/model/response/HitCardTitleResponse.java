/*
 * Wraps a topic and a count inside a data object; a missing count reads as 0 and a missing topic
 * as null.
 */
package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 首页打卡卡片的标题与打卡数.
 */
public class HitCardTitleResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String topic;
        private int count;

        public String getTopic() {
            return topic;
        }

        public int getCount() {
            return count;
        }
    }
}

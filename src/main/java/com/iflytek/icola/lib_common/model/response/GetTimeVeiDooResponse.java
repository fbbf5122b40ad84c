/*
 * Carries a single begin and end pair of long values inside data, read through getters, on top of
 * whatever BaseResponse holds.
 */
package com.iflytek.icola.lib_common.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 描述: 智慧豆统计时间段（homeWork/timeVeidoo）返回Bean，时间为毫秒
 */
public class GetTimeVeiDooResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long beginDate;
        private long endDate;

        public long getBeginDate() {
            return beginDate;
        }

        public long getEndDate() {
            return endDate;
        }
    }
}

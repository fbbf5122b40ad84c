package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The class's clock-in totals for one day of a clock-in homework, with the server time.
 */
public class HitCardDayInfoResponse extends BaseResponse {
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean {
        private int hitUserCount;
        private int hitRecordCount;

        public int getHitUserCount() {
            return hitUserCount;
        }

        public int getHitRecordCount() {
            return hitRecordCount;
        }
    }
}

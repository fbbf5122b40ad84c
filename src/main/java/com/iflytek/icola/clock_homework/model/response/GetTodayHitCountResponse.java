/*
 * Data holder for the API answer: the code and msg envelope inherited from BaseResponse, a
 * DataBean with the date string, count and status, and a server timestamp. hitCount and hitStatus
 * have setters, so callers can update the parsed values in place.
 */
package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * How often the student has clocked in today for one clock-in homework, with the server time.
 */
public class GetTodayHitCountResponse extends BaseResponse {
    /**
     * Stays null when the answer has no data object.
     */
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
        private String dateStr;
        private int hitCount;
        private int hitStatus;

        public String getDateStr() {
            return dateStr;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public int getHitStatus() {
            return hitStatus;
        }

        public void setHitStatus(int hitStatus) {
            this.hitStatus = hitStatus;
        }
    }
}

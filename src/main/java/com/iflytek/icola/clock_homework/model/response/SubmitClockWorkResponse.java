package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * The answer to one clock-in: the smart beans it earned, with the server time.
 */
public class SubmitClockWorkResponse extends BaseResponse {
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean {
        private int bean;

        public int getBean() {
            return bean;
        }
    }
}

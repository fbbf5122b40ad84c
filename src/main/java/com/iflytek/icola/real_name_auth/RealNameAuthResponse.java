/*
 * Models the reply of the real-name authentication request. It is a BaseResponse holding a data
 * object with a certification URL plus Object-typed ticket and session fields, a time value, and
 * three result codes.
 */
package com.iflytek.icola.real_name_auth;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class RealNameAuthResponse extends BaseResponse {
    /**
     * Negative result codes that tell apart no user, already certified and token failure.
     */
    public static final int CODE_NO_USER = -1011;
    public static final int CODE_HAD_CERTIFICATION=-1900;
    public static final int CODE_TOKEN_FAILED=-1901;

    /**
     * data : {"certUrl":String,"ticket":null,"usessionId":null}
     * time : long
     */

    private DataBean data;
    /**
     * Primitive long, so 0 when the reply carries no time.
     */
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

    public void setTime(long time) {
        this.time = time;
    }

    public static class DataBean {

        /**
         * certUrl : String
         * ticket : null
         * usessionId : null
         */

        private String certUrl;
        /**
         * Typed as Object because the documented sample only shows null, so any value that does
         * arrive needs a cast before use.
         */
        private Object ticket;
        private Object usessionId;

        public String getCertUrl() {
            return certUrl;
        }

        public void setCertUrl(String certUrl) {
            this.certUrl = certUrl;
        }

        public Object getUsessionId() {
            return usessionId;
        }

        public void setUsessionId(Object usessionId) {
            this.usessionId = usessionId;
        }

        public Object getTicket() {
            return ticket;
        }

        public void setTicket(Object ticket) {
            this.ticket = ticket;
        }
    }
}

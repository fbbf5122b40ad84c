/*
 * Models the reply of the real-name check request. Its layout matches the authentication reply
 * (certification URL, Object-typed ticket and session, time) but it defines only the not-certified
 * code.
 */
package com.iflytek.icola.real_name_auth;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class RealNameCheckResponse extends BaseResponse {
    /**
     * Result code meaning no certification exists yet.
     */
    public static final int CODE_NO_CERTIFICATION = -1902;

    /**
     * data : {"certUrl":String,"ticket":null,"usessionId":null}
     * time : long
     */

    private DataBean data;
    /**
     * Primitive long, so 0 when unset.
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
         * Object-typed like its sibling, as the documented sample only shows null; cast before
         * use.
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

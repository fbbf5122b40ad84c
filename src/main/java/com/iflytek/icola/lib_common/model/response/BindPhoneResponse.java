/*
 * Reply to the bind-phone call, adding a data payload and a time value to the shared bind/unbind
 * error codes; the outer class exposes only getters.
 */
package com.iflytek.icola.lib_common.model.response;

/**
 * 描述: BindPhone返回Bean
 */

public class BindPhoneResponse extends BindAndUnBindCommonCodeResponse {
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }


    public long getTime() {
        return time;
    }


    /**
     * Payload with the message code, the occupying account and its user name; any field never set
     * stays null.
     */
    public static class DataBean {
        private String msgCode;
        private String occupyAccount;
        private String userName;

        public String getMsgCode() {
            return msgCode;
        }

        public String getOccupyAccount() {
            return occupyAccount;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }

        public void setOccupyAccount(String occupyAccount) {
            this.occupyAccount = occupyAccount;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}

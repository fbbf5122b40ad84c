/*
 * Reply to the unbind-phone call, carrying a payload and a time value alongside the shared
 * bind/unbind error codes.
 */
package com.iflytek.icola.lib_common.model.response;

/**
 * 描述: 解绑手机返回Bean
 */

public class UnBindPhoneResponse extends BindAndUnBindCommonCodeResponse {
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }


    /**
     * Unlike the bind payload, msgCode and occupyAccount have getters only, so userName is the
     * only field code can set.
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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }
}

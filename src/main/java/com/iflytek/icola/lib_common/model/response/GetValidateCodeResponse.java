/*
 * Reply to the verification-code request: a payload, a time value, and the error codes this call
 * can return.
 */
package com.iflytek.icola.lib_common.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 描述: 获取验证码返回Bean
 */

public class GetValidateCodeResponse extends BaseResponse {

    /**
     * Same value as BindAndUnBindCommonCodeResponse.ERROR_CODE_OCCUPIED, so comparing against
     * either constant gives the same result.
     */
    public static final int ERROR_CODE_OCCUPIED = -1020;//手机被占用
    public static final int ERROR_CODE_SEND_SMS_FAILED = -1021;//短信发送失败
    public static final int ERROR_CODE_MOBILE_ERROR = -1022;//手机异常
    public static final int ERROR_CODE_SEND_SMS_TOO_FREQUENTLY = -1023;//发送短信太频繁

    private DataBean data;
    /**
     * Stays 0 when the reply never sets it.
     */
    private long time;

    public DataBean getData() {
        return data;
    }


    public long getTime() {
        return time;
    }

    /**
     * Same fields and accessors as BindPhoneResponse.DataBean but a distinct type, so the two
     * payloads are not interchangeable.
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

/*
 * Base reply shared by the bind and unbind calls, holding the server error codes they can return
 * plus process-wide static values about the current phone operation.
 */
package com.iflytek.icola.lib_common.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 描述: 绑定手机和解绑手机CommonCode Response Bean
 */

public class BindAndUnBindCommonCodeResponse extends BaseResponse {

    public static final int ERROR_CODE_OCCUPIED = -1020;//手机被占用
    public static final int ERROR_CODE_VERIFY_CODE_ERROR = -1024;//验证码错误
    public static final int ERROR_CODE_VERIFY_CODE_EXPIRED = -1025;//验证码过期
    public static final int ERROR_PHONE_OCCUPIED_QUERY_FAILED = -1026;//查询手机号码被占用失败
    public static final int ERROR_DO_NOT_NEED_REPEAT_BINDING = -1027;//不需要重复绑定（目前手机号已经和当前用户绑定过了，不需要重复绑定）
    /*操作类型 绑定/解绑/更换手机*/

    public abstract static class AbstractOperationsTypeEnum{
        public static String bind = "BIND_MOBILE";
        public static String un_bind = "UN_BIND_MOBILE";
        public static String change = "CHANGE_MOBILE";

        public @interface  Type{
        }
    }
    /**
     * Static and mutable, so one value is shared by every caller in the process rather than kept
     * per response.
     */
    public static String OperationType;

    /**
     * Also static, so it stays as last set across all responses until some code resets it.
     */
    public static boolean IS_UN_BIND=false;//手机号是否被解绑
}

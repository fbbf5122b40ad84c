/*
 * Response pairing an int payload, the shell count named in the class note, with a long response
 * time; both have plain getters and setters.
 */
package com.iflytek.icola.student.modules.base.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * Desc       : 收取作业已奖励的贝壳数
 */

public class ReceiveWorkBeansRepsonse extends BaseResponse {
    private int data;
    private long responsetime;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public void setResponsetime(long responsetime) {
        this.responsetime = responsetime;
    }
}

/*
 * Reply to the like call, whose integer data is checked against 1 by isDataOk.
 */
package com.iflytek.icola.lib_common.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SetLikeResponse extends BaseResponse {
    private static final int DATA_OK = 1;
    private int data;
    private long time;
    public int getData() {
        return data;
    }



    public long getTime() {
        return time;
    }

    /**
     * True only when data equals 1; 0 or any other code counts as not OK.
     */
    public boolean isDataOk() {
        return data == DATA_OK;
    }
}

/*
 * Wraps two ints inside a data object: a new-beans flag and the count. A key missing from the
 * response leaves its field at 0.
 */
package com.iflytek.icola.student.modules.main.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 新版班班豆: whether new beans arrived, and how many.
 */
public class GetNewBeansResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int hasNewBeans;
        private int newBeansCount;

        public int getHasNewBeans() {
            return hasNewBeans;
        }

        public int getNewBeansCount() {
            return newBeansCount;
        }
    }
}

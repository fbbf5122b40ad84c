/*
 * Holds a list of messages, each with one display string; the list is null when the response has
 * no data.
 */
package com.iflytek.icola.student.modules.main.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 小黑板滚动消息.
 */
public class BlackBoardResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String showContent;

        public String getShowContent() {
            return showContent;
        }
    }
}

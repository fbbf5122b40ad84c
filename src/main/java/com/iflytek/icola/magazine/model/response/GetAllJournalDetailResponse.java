package com.iflytek.icola.magazine.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * One page of magazine issues, each with its articles.
 */
public class GetAllJournalDetailResponse extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /** An issue as GetJournalDetailResponse gives it. */
        public static class DataBean extends GetJournalDetailResponse.DataBean {
        }
    }
}

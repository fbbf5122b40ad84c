package com.iflytek.icola.student.modules.chinese_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * The textbooks Chinese homework can come from; islast marks the book used last time.
 */
public class GetChineseWorkBooksResponse extends BaseResponse {
    private List<DataBean> data;

    public static class DataBean {
        private String bookcode;
        private String booktitle;
        private boolean islast;

        public String getBooktitle() {
            return booktitle;
        }

        public boolean isIslast() {
            return islast;
        }
    }
}

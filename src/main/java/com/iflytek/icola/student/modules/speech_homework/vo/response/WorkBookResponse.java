package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * The textbooks English homework can come from; islast marks the book used last time.
 */
public class WorkBookResponse extends BaseResponse {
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

package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * The units of a textbook; islast marks the unit used last time.
 */
public class WorkUnitResponse extends BaseResponse {
    private List<DataBean> data;

    public static class DataBean {
        private String unitcode;
        private String unittitle;
        private boolean islast;

        public String getUnittitle() {
            return unittitle;
        }

        public boolean isIslast() {
            return islast;
        }
    }
}

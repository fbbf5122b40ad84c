/*
 * Response for an assessment result. Success is judged only by a code of 0, the payload is reached
 * through getData, whose inner Data wraps one ITRResultBean, and a separate sid string can be read
 * or replaced.
 */
package com.iflytek.icola.module_math.net.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.module_math.modules.auto_assess.model.ITRResultBean;

/**
 * 批改结果返回的数据
 */
public class AssessResponse extends BaseResponse {
    private static final int CODE_OK = 0;
    // 无AI批改资源
    public static final int NO_AI_ASSESS_RESOURCE = -2904;

    private static final String TAG = "AssessResponse";

    private Data data;
    private String sid;

    @Override
    public boolean isOK() {
        // Only code 0 counts as success, so NO_AI_ASSESS_RESOURCE and every other non-zero code
        // make isOK false.
        return code == CODE_OK;
    }

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing AssessResponse.
     */
    public class Data {
        private ITRResultBean ITRResult;

        public ITRResultBean getITRResult() {
            return ITRResult;
        }

        public void setITRResult(ITRResultBean ITRResult) {
            this.ITRResult = ITRResult;
        }
    }

    public Data getData() {
        return data;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

/*
 * Response type tied to error code -2006, whose data carries a total score and a right rate.
 */
package com.iflytek.icola.module_user_student.model;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

public class DuplicateCommitHomeworkErrorResponse extends BaseResponse {
    public static final int ERROR_CODE = -2006;

    public DataBean getData() {
        return data;
    }

    public static final class DataBean {
        @SerializedName("totalscore")
        private Double totalScore;
        private double rightRate;

        public double getTotalScore() {
            // totalScore is a boxed Double read from JSON key totalscore, so it can be null; this
            // returns 0 then instead of failing on unboxing.
            return totalScore == null ? 0 : totalScore;
        }

        public double getRightRate() {
            return rightRate;
        }
    }

    private DataBean data;
}

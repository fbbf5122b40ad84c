/*
 * Gson target for the checking reply. The total score is at data.result.score, and the scores and
 * details for each sub-question are maps keyed by the sub-question's identifier string.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check;

import androidx.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseResponse;

import java.util.Map;

/**
 * 判题结果：总分与各小问（按小问编号）的得分、判定。
 */
@Keep
public class CheckResponse extends BaseResponse {

    /**
     * Null when the reply has no data object, so callers must check before calling getResult.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        @SerializedName("result")
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        @Keep
        public static class ResultBean {
            /**
             * A primitive double, so a missing score reads as 0, the same as a real zero.
             */
            @SerializedName("score")
            private double score;
            /**
             * SubScoresDeserializer fills this map instead of Gson's default map handling, so that
             * class decides which JSON shapes are accepted.
             */
            @SerializedName("subScores")
            @JsonAdapter(SubScoresDeserializer.class)
            private Map<String, Double> subScores;
            /**
             * SubInfoDeserializer builds this map in the same way.
             */
            @SerializedName("subInfo")
            @JsonAdapter(SubInfoDeserializer.class)
            private Map<String, SubInfoBean> subInfo;

            public double getScore() {
                return score;
            }

            public Map<String, Double> getSubScores() {
                return subScores;
            }

            public Map<String, SubInfoBean> getSubInfo() {
                return subInfo;
            }

            @Keep
            public static class SubInfoBean {
                @SerializedName("answer")
                private String answer;
                /**
                 * Primitive boolean, so it reads as false when absent from the JSON.
                 */
                @SerializedName("isRight")
                private boolean isRight;

                public String getAnswer() {
                    return answer;
                }

                public boolean isRight() {
                    return isRight;
                }
            }
        }
    }
}

/*
 * Request body for answer checking, written to JSON under the listed names. Topic type, question
 * and answer are fixed in the constructor and can't be changed later. userId is not set by the
 * constructor and stays null until setUserId is called.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseRequest;

/**
 * 判题请求：题型（aiability.base.Type）、题目与作答内容。
 */
@Keep
public class CheckRequest extends BaseRequest {

    @SerializedName("userId")
    private String userId;
    @SerializedName("topicType")
    private String topicType;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public CheckRequest(String topicType, String question, String answer) {
        this.topicType = topicType;
        this.question = question;
        this.answer = answer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTopicType() {
        return topicType;
    }
}

package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;
import java.util.List;

/**
 * Maths questions to correct.
 */
public class CorrectRequest {
    private Base base;
    private List<String> topicList;
    private String topicType;
    private String userId;

    public void setBase(Base base) {
        this.base = base;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<String> topicList) {
        this.topicList = topicList;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

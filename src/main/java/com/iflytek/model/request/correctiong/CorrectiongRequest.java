/*
 * Bean that holds the questions, their type and the user id. CorrectRequest extends it with the
 * common Base.
 */
package com.iflytek.model.request.correctiong;

import java.util.List;

/**
 * The caller's maths correction request.
 */
public class CorrectiongRequest {
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * the request.
     */
    private List<String> topicList;
    private String topicType;
    private String userId;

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

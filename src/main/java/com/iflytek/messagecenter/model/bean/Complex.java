package com.iflytek.messagecenter.model.bean;

import java.util.List;

/**
 * 答题卡作业的作答规则: the symbols an answer may hold.
 */
public class Complex {

    private List<String> rules;

    public List<String> getRules() {
        return rules;
    }
}

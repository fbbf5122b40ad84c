/*
 * Base for turning a recognizer's match text and per-word progress into a ReciteResultWrapper for
 * display; each instance keeps the passage it was built with, and subclasses compare the match
 * against it.
 */
package com.iflytek.icola.student.modules.recite.processor;

import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;

import java.util.Map;

public abstract class DataProcessor {
    /**
     * Set once from the constructor argument and only read afterwards.
     */
    protected StringBuilder mOriginSb;

    public DataProcessor(String originText) {
        mOriginSb = new StringBuilder(originText);
    }
    
    /**
     * 处理要处理的文本
     */
    public abstract ReciteResultWrapper processData(String matchText,
                                                    Map<String, ReciteResultResolver.WordDetail> progressMap,
                                                    boolean isFinal,
                                                    boolean isShowLeakyRecite,
                                                    boolean isShowUnrecitedText,boolean isEnglishRecite);
}

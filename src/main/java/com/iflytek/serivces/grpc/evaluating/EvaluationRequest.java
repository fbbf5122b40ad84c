/*
 * Holds the evaluation parameters and audio that BaseEvaluating fills and hands to
 * AIEvaluatingService; every field is a plain get/set pair.
 */
package com.iflytek.serivces.grpc.evaluating;

import android.util.ArrayMap;

import fenlalor.ChineseEvaluation;

import com.google.protobuf.ByteString;

import java.util.Map;

/**
 * 评测请求对象
 */

public class EvaluationRequest {
    private ByteString paper;
    /**
     * 题型
     */
    private ChineseEvaluation.TopicType topicType = ChineseEvaluation.TopicType.READ_SYLLABLE;
    /**
     * 加密
     */
    private boolean encrypt;
    /**
     * 音频
     */
    private ByteString audioData;
    /**
     * Plain flag with no logic here; read only through isPsc.
     */
    private boolean isPsc;
    /**
     * 评测引擎参数
     */
    private Map<String, String> engineParam = new ArrayMap<>();

    public ByteString getPaper() {
        return paper;
    }

    public void setPaper(ByteString paper) {
        this.paper = paper;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public ByteString getAudioData() {
        return audioData;
    }

    /**
     * BaseEvaluating overwrites this before each registration, so it holds only the most recent
     * chunk or piece.
     */
    public void setAudioData(ByteString audioData) {
        this.audioData = audioData;
    }

    public boolean isPsc() {
        return isPsc;
    }

    public void setPsc(boolean psc) {
        isPsc = psc;
    }

    public ChineseEvaluation.TopicType getTopicType() {
        return topicType;
    }

    public void setTopicType(ChineseEvaluation.TopicType topicType) {
        this.topicType = topicType;
    }

    public Map<String, String> getEngineParam() {
        return engineParam;
    }

    public void setEngineParam(Map<String, String> engineParam) {
        this.engineParam = engineParam;
    }
}

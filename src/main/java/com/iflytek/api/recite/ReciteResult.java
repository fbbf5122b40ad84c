/*
 * A mutable holder that the recite flow fills through setters and reads in
 * ReciteListener.onResult. Only the fields that match the result's type get set, and the others
 * stay null.
 */
package com.iflytek.api.recite;

import api_recite.Recipt;

import java.util.List;

/**
 * One recite result from the platform: its type ("ist", "score", "ise", "word"), the trace id and
 * the matching payload for that type.
 */
public class ReciteResult {
    /**
     * Handed on as received, so results of one session can be told apart.
     */
    private String traceId;
    private String vadScore;
    private String iseResult;
    private String istResult;
    private String type;
    private Recipt.SeeInfo matchResult;
    /**
     * The setter stores the list reference it is given, and the getter returns that same list, so
     * changes made by a caller show through here.
     */
    private List<Recipt.WordInfo> matchWordResult;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getVadScore() {
        return vadScore;
    }

    public void setVadScore(String vadScore) {
        this.vadScore = vadScore;
    }

    public String getIseResult() {
        return iseResult;
    }

    public void setIseResult(String iseResult) {
        this.iseResult = iseResult;
    }

    public String getIstResult() {
        return istResult;
    }

    public void setIstResult(String istResult) {
        this.istResult = istResult;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Recipt.SeeInfo getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(Recipt.SeeInfo matchResult) {
        this.matchResult = matchResult;
    }

    public List<Recipt.WordInfo> getMatchWordResult() {
        return matchWordResult;
    }

    public void setMatchWordResult(List<Recipt.WordInfo> matchWordResult) {
        this.matchWordResult = matchWordResult;
    }
}

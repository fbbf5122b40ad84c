/*
 * Holds one dictation item: its id, question type string, text content, audio URL, explanation
 * fields, a play-pass count and a resource type. The text getters turn null into an empty string,
 * so views can show them directly. The type-code constants are declared here, but nothing in this
 * class compares them with qType or restype.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

public class DoDictationModel {
    /**
     * The five type codes run from 13 to 17; qType is a String, so callers must convert before
     * comparing with these ints.
     */
    public static final int TERM_EN = 13;
    public static final int SENTENCE_EN = 14;
    public static final int WORD_CN = 15;
    public static final int TERM_CN = 16;
    public static final int SENTENCE_CN = 17;
    private int id;
    private String qType;
    private String content;
    private String audioUrl;
    private String explanation;
    private String explainAudio;
    private String explainText;
    /**
     * Stays 0 unless set through the four-argument constructor or the setter.
     */
    private int needPlayPass;
    private int restype;


    public DoDictationModel() {

    }

    /**
     * Leaves content and the explanation fields null; their getters still return "" for them.
     */
    public DoDictationModel(int id, String qType, int needPlayPass, String audioUrl) {
        this.id = id;
        this.needPlayPass = needPlayPass;
        this.qType = qType;
        this.audioUrl = audioUrl;
    }


    /**
     * getExplainText, getExplainAudio, getExplanation and getContent return "" for null. getqType
     * and getAudioUrl do not, so they can still return null.
     */
    public String getExplainText() {
        if (explainText == null) {
            return "";
        }
        return explainText;
    }

    public void setExplainText(String explainText) {
        this.explainText = explainText;
    }

    public String getExplainAudio() {
        if (explainAudio == null) {
            return "";
        }
        return explainAudio;
    }

    public void setExplainAudio(String explainAudio) {
        this.explainAudio = explainAudio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getqType() {
        return qType;
    }

    public int getNeedPlayPass() {
        return needPlayPass;
    }

    public void setNeedPlayPass(int needPlayPass) {
        this.needPlayPass = needPlayPass;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getExplanation() {
        if (explanation == null) {
            return "";
        }
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }
}

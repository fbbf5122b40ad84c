/*
 * Holds one sentence with its content, a cell status string and a sentence score. An evaluation
 * sid and a language are set afterwards through setters. Because it implements Serializable, it
 * can be passed whole wherever Java serialization is used.
 */
package com.iflytek.icola.module_user_student.model;

import java.io.Serializable;

public class SentenceModel implements Serializable {
    private String evaluateSid;
    private String language;
    private String content;
    private String cellStatus;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int senScore;

    public SentenceModel() {
    }

    /**
     * Leaves evaluateSid and language null until their setters are called.
     */
    public SentenceModel(String content, String cellStatus, int senScore) {
        this.content = content;
        this.cellStatus = cellStatus;
        this.senScore = senScore;
    }

    public String getEvaluateSid() {
        return evaluateSid;
    }

    public void setEvaluateSid(String evaluateSid) {
        this.evaluateSid = evaluateSid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCellStatus() {
        return cellStatus;
    }

    public void setCellStatus(String cellStatus) {
        this.cellStatus = cellStatus;
    }

    public int getSenScore() {
        return senScore;
    }

    public void setSenScore(int senScore) {
        this.senScore = senScore;
    }
}

/*
 * Holds mutable state for one text paragraph: the sentence, example audio, recording status,
 * evaluation scores and error words. There is no logic here. Setters store values as given without
 * checks, and lists are kept by reference, so changing a list after setting it changes what the
 * getter returns.
 */
package com.iflytek.icola.student.modules.chinese_homework.model;

import dalrovia.down.com.lib_speech_engine.result.entity.Word;

import java.util.List;

/**
 * 课文段落数据model
 *
 */
public class ChineseParagraphModel {
    private String sentence;
    private boolean isExpand;

    /**
     * Starts at RECORD_STATUS_START (0); it is a plain int, so any value set from outside is kept
     * even if it matches none of the three constants.
     */
    private int recordStatus = RECORD_STATUS_START;
    /**
     * A single example URL and the list in exampleAudioUrls are held side by side; nothing here
     * ties either to isMutil, so callers choose which one to read.
     */
    private String exampleAudioUrl;
    private boolean isNeedExpose = false;
    //是否多段朗读类型
    private boolean isMutil = false;
    private List<String> exampleAudioUrls;
    /**
     * Starts false and changes only through its setter.
     */
    private boolean hasPlayingExampleAudio;

    /**
     * The total and the four part scores are independent ints; no total is computed from the parts
     * here.
     */
    private int senCardTotalScore;  //段落总分
    private int accuracy;           //准确度
    private int fluency;            //流畅度
    private int integrity;          //完整度
    private int standard;           //普通话标准度
    private String localSenAudioUrl;
    private String evaluateSid;
    private String language;
    //朗读题单词信息
    private String cellstatus;
    /**
     * Null until setErrorWords is called.
     */
    private List<Word> errorWords;
    //一句读
    private int waiteReadPosition;
    /**
     * Defaults to true, unlike the other boolean flags, which start false.
     */
    private boolean isDefaultRead = true;
    //拼音
    private String contentPinyin;

    public boolean isDefaultRead() {
        return isDefaultRead;
    }

    public void setDefaultRead(boolean defaultRead) {
        isDefaultRead = defaultRead;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getExampleAudioUrl() {
        return exampleAudioUrl;
    }

    public void setExampleAudioUrl(String exampleAudioUrl) {
        this.exampleAudioUrl = exampleAudioUrl;
    }

    public boolean isMutil() {
        return isMutil;
    }

    public void setMutil(boolean mutil) {
        isMutil = mutil;
    }

    public List<String> getExampleAudioUrls() {
        return exampleAudioUrls;
    }

    public void setExampleAudioUrls(List<String> exampleAudioUrls) {
        this.exampleAudioUrls = exampleAudioUrls;
    }

    public boolean isHasPlayingExampleAudio() {
        return hasPlayingExampleAudio;
    }

    public void setHasPlayingExampleAudio(boolean hasPlayingExampleAudio) {
        this.hasPlayingExampleAudio = hasPlayingExampleAudio;
    }

    public int getSenCardTotalScore() {
        return senCardTotalScore;
    }

    public void setSenCardTotalScore(int senCardTotalScore) {
        this.senCardTotalScore = senCardTotalScore;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public String getLocalSenAudioUrl() {
        return localSenAudioUrl;
    }

    public void setLocalSenAudioUrl(String localSenAudioUrl) {
        this.localSenAudioUrl = localSenAudioUrl;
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

    public boolean isNeedExpose() {
        return isNeedExpose;
    }

    /**
     * The argument is stored in isNeedExpose.
     */
    public void setNeedExpose(boolean editable) {
        isNeedExpose = editable;
    }

    public String getCellstatus() {
        return cellstatus;
    }

    public void setCellstatus(String cellstatus) {
        this.cellstatus = cellstatus;
    }

    public List<Word> getErrorWords() {
        return errorWords;
    }

    public void setErrorWords(List<Word> errorWords) {
        this.errorWords = errorWords;
    }

    public int getWaiteReadPosition() {
        return waiteReadPosition;
    }

    /**
     * Starts at 0 and changes only through this setter.
     */
    public void setWaiteReadPosition(int waiteReadPosition) {
        this.waiteReadPosition = waiteReadPosition;
    }

    public String getContentPinyin() {
        return contentPinyin;
    }

    public void setContentPinyin(String contentPinyin) {
        this.contentPinyin = contentPinyin;
    }

    /**
     * The three values recordStatus is meant to take; this class never moves recordStatus between
     * them itself.
     */
    public static final int RECORD_STATUS_START = 0;
    public static final int RECORD_STATUS_STOP = 1;
    public static final int RECORD_STATUS_EVALUATING = 2;
}

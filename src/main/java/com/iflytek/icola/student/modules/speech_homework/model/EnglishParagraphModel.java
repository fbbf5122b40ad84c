/*
 * Holds the state of one English reading item in a speech homework: its sentence, example audio,
 * recording progress and the scores and error words from its evaluation. Each member is a plain
 * field with a getter and a setter that stores the given value without checks, so no range or
 * combination of values is enforced. Fields left unset keep Java defaults (null, 0 or false),
 * except recordStatus and isDefaultRead, which have their own starting values.
 */
package com.iflytek.icola.student.modules.speech_homework.model;

import dalrovia.down.com.lib_speech_engine.result.entity.Word;

import java.util.List;

public class EnglishParagraphModel {
    /**
     * Values meant for recordStatus; nothing in this class limits recordStatus to them or enforces
     * any order between them.
     */
    public static final int RECORD_STATUS_START = 0;
    public static final int RECORD_STATUS_STOP = 1;
    public static final int RECORD_STATUS_EVALUATING = 2;

    /**
     * Starts at RECORD_STATUS_START, so a freshly built model reports status 0 before any setter
     * is called.
     */
    private int recordStatus = RECORD_STATUS_START;
    private boolean isNeedExpose = false;
    private boolean isExpand;
    private String exampleAudioUrl;
    private boolean isMutil = false;
    private List<String> exampleAudioUrls;
    private int waiteReadPosition;
    private String sentence;
    /**
     * The only boolean field that starts out true; every other boolean here starts false.
     */
    private boolean isDefaultRead = true;
    /**
     * 语音测评记录的id
     */
    private String evaluateSid;

    /**
     * 评测结果
     */
    private String localSenAudioUrl;
    /**
     * The score fields default to 0, so through these getters alone an item that was never
     * evaluated looks the same as one that scored zero.
     */
    private int senCardTotalScore;
    private int accuracy;
    private int fluency;
    private int integrity;
    private int standard;
    private String cellstatus;
    /**
     * Word entries from the speech engine's result; null until setErrorWords is called.
     */
    private List<Word> errorWords;
    private String contentPinyin;

    /**
     * 是否已播放过示范音频
     */
    private boolean hasPlayingExampleAudio;
    /**
     * 语音语种类型
     */
    private String language;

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

    /**
     * Stores any int, including values other than the three RECORD_STATUS constants.
     */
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

    /**
     * Returns null until setExampleAudioUrls is called; nothing here keeps this list in step with
     * exampleAudioUrl or isMutil.
     */
    public List<String> getExampleAudioUrls() {
        return exampleAudioUrls;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list also
     * show through getExampleAudioUrls.
     */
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

    public void setNeedExpose(boolean needExpose) {
        isNeedExpose = needExpose;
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

    /**
     * Keeps the caller's list object itself, the same way setExampleAudioUrls does.
     */
    public void setErrorWords(List<Word> errorWords) {
        this.errorWords = errorWords;
    }

    public int getWaiteReadPosition() {
        return waiteReadPosition;
    }

    public void setWaiteReadPosition(int waiteReadPosition) {
        this.waiteReadPosition = waiteReadPosition;
    }

    public String getContentPinyin() {
        return contentPinyin;
    }

    public void setContentPinyin(String contentPinyin) {
        this.contentPinyin = contentPinyin;
    }
}

/*
 * Holds one handwritten unit of a dictation item: its HandWriteRect, image url, pinyin, target
 * word, a code, an int change marker and a result state. ChineseOnlineDictationInfoModel builds
 * these from SingleWordProcessDataUnit and reads them back when it converts to the UI bean.
 */
package com.iflytek.icola.listener_write.model;

import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;

public class SingleWordHandRect {
    private HandWriteRect handWriteRect;
    private String bitmapUrl;
    private String pinyin;
    private String targetWord;
    private String code;
    private int correctChanged;
    private SingleWordProcessDataUnit.DictationResultState mState;

    /**
     * Fills every field except code, which stays null until setCode is called. targetWord is the
     * last parameter, after the state.
     */
    public SingleWordHandRect(HandWriteRect handWriteRect, String bitmapUrl, String pinyin, int correctChanged, SingleWordProcessDataUnit.DictationResultState mState, String targetWord) {
        this.handWriteRect = handWriteRect;
        this.bitmapUrl = bitmapUrl;
        this.pinyin = pinyin;
        this.targetWord = targetWord;
        this.correctChanged = correctChanged;
        this.mState = mState;
    }

    public HandWriteRect getHandWriteRect() {
        return handWriteRect;
    }

    public void setHandWriteRect(HandWriteRect handWriteRect) {
        this.handWriteRect = handWriteRect;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getCorrectChanged() {
        return correctChanged;
    }

    public void setCorrectChanged(int correctChanged) {
        this.correctChanged = correctChanged;
    }

    public SingleWordProcessDataUnit.DictationResultState getState() {
        // A missing state reads as UN_WRITE, so callers never get null here, even after
        // setState(null).
        return mState == null ? SingleWordProcessDataUnit.DictationResultState.UN_WRITE : mState;
    }

    public void setState(SingleWordProcessDataUnit.DictationResultState state) {
        mState = state;
    }

    public String getTargetWord() {
        return targetWord;
    }

    public void setTargetWord(String targetWord) {
        this.targetWord = targetWord;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

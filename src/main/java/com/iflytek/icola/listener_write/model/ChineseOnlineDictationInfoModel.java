/*
 * Converts a dictation item between two forms. This model keeps the word metadata flat and stores
 * its units as SingleWordHandRect, while DictationOnLineItemUIBean nests the metadata in a Word
 * and stores its units as SingleWordProcessDataUnit. Unit fields are assigned by reference, so
 * both forms share the same HandWriteRect objects. A round trip keeps right, the target word,
 * type, strokesTrack, code, id and the per-unit fields, except that a null unit state comes back
 * as UN_WRITE.
 */
package com.iflytek.icola.listener_write.model;

import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.Word;

import java.util.ArrayList;
import java.util.List;

public class ChineseOnlineDictationInfoModel {
    public String code;
    public long id;
    public String targetWord;
    public String strokesTrack;
    public int type;
    public List<SingleWordHandRect> dataUnitList;
    public boolean right;

    public List<SingleWordHandRect> getDataUnitList() {
        return dataUnitList;
    }

    public void setDataUnitList(List<SingleWordHandRect> dataUnitList) {
        this.dataUnitList = dataUnitList;
    }

    public String getTargetWord() {
        return targetWord;
    }

    public void setTargetWord(String targetWord) {
        this.targetWord = targetWord;
    }

    // True if any unit has a bitmap url
    public boolean isValid() {
        // An empty list gives false. A null dataUnitList throws NullPointerException, because the
        // loop reads it directly.
        for (SingleWordHandRect item : dataUnitList) {
            if (!TextUtils.isEmpty(item.getBitmapUrl())) return true;
        }
        return false;
    }

    /**
     * Builds a new bean with a fresh Word and a fresh unit list. count is the number of units, so
     * three SingleWordHandRect entries give count 3.
     */
    public static DictationOnLineItemUIBean getFromChineseOnlineDictationInfoModel(ChineseOnlineDictationInfoModel chineseDictationModel) {
        DictationOnLineItemUIBean resultUIBean = new DictationOnLineItemUIBean();
        resultUIBean.right = chineseDictationModel.right;
        resultUIBean.content = chineseDictationModel.targetWord;
        resultUIBean.count = CollectionUtil.size(chineseDictationModel.dataUnitList);
        resultUIBean.word = new Word();
        resultUIBean.word.type = chineseDictationModel.type;
        resultUIBean.word.strokesTrack = chineseDictationModel.strokesTrack;
        resultUIBean.word.code = chineseDictationModel.code;
        resultUIBean.word.id = chineseDictationModel.id;
        resultUIBean.dataUnitList = new ArrayList<>();
        for (SingleWordHandRect singleWordProcessDataUnit : chineseDictationModel.getDataUnitList()) {
            SingleWordProcessDataUnit unit = new SingleWordProcessDataUnit();
            unit.pinyin = singleWordProcessDataUnit.getPinyin();
            unit.bitmapUrl = singleWordProcessDataUnit.getBitmapUrl();
            unit.correctChanged = singleWordProcessDataUnit.getCorrectChanged();
            // getState never returns null, so a unit with no state is copied as UN_WRITE.
            unit.mState = singleWordProcessDataUnit.getState();
            unit.targetWord = singleWordProcessDataUnit.getTargetWord();
            unit.handWriteRect = singleWordProcessDataUnit.getHandWriteRect();
            resultUIBean.dataUnitList.add(unit);
        }
        return resultUIBean;
    }

    /**
     * The inverse of the method above. When the bean has no Word, type and id keep their default
     * of 0, and code and strokesTrack stay null. The bean's dataUnitList must not be null.
     */
    public static ChineseOnlineDictationInfoModel getDictationOnLineItemUIBean(DictationOnLineItemUIBean dictationOnLineItemUIBean) {
        ChineseOnlineDictationInfoModel infoModel = new ChineseOnlineDictationInfoModel();
        infoModel.right = dictationOnLineItemUIBean.right;
        infoModel.targetWord = dictationOnLineItemUIBean.content;
        infoModel.dataUnitList = new ArrayList<>();
        if (dictationOnLineItemUIBean.word != null) {
            infoModel.type = dictationOnLineItemUIBean.word.type;
            infoModel.strokesTrack = dictationOnLineItemUIBean.word.strokesTrack;
            infoModel.code = dictationOnLineItemUIBean.word.code;
            infoModel.id = dictationOnLineItemUIBean.word.id;
        }
        for (SingleWordProcessDataUnit unit : dictationOnLineItemUIBean.dataUnitList) {
            // Arguments follow the constructor's order, with targetWord last. The state is passed
            // as is, so a null stays null until it is read through getState.
            SingleWordHandRect handRect = new SingleWordHandRect(unit.handWriteRect, unit.bitmapUrl, unit.pinyin, unit.correctChanged, unit.mState, unit.targetWord);
            infoModel.dataUnitList.add(handRect);
        }
        return infoModel;
    }

}

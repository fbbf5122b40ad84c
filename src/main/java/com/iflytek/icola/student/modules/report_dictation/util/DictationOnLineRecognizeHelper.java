/*
 * Grades a handwritten dictation answer one character at a time. recognize walks the target text,
 * pairs character i with dataUnitList item i, and marks items with no strokes as UN_WRITE. For the
 * other characters, innerRecognize flattens the strokes into parallel x, y and stroke-end flag
 * arrays and hands them, with the character, to the IHWELibEngine default instance. processResult
 * then parses the engine's JSON into a RecognizeResult. It maps that result's state, together with
 * a comparison of the recognized code against the character's hex code, onto a
 * DictationResultState. The item's right flag ends true only when every character is RIGHT.
 */
package com.iflytek.icola.student.modules.report_dictation.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.base.logging.Logcat;
import com.iflytek.hwe.core.IHWELibEngine;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.RecognizeResult;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.Word;

import java.util.ArrayList;
import java.util.List;

public class DictationOnLineRecognizeHelper {

    private static final String TAG = "DictationOnLineRecognizeHelper";

    /**
     * A character counts as unwritten when it has no rect or the rect holds no strokes. A rect
     * whose strokes all have zero points still passes here and is caught later in innerRecognize.
     */
    private boolean isWordUnWrite(HandWriteRect handWriteRect) {
        if (null == handWriteRect || ListUtils.isEmpty(handWriteRect.getStrokes())) {
            return true;
        }
        return false;
    }

    //识别结果全对
    public DictationOnLineItemUIBean recognize(DictationOnLineItemUIBean dictationOnLineItemUIBean) {
        //输不输入都不倾向于判对。目前是按照这个逻辑，可调整
        boolean right = true;
        if (null == dictationOnLineItemUIBean) {
            return null;
        }

        Word word = dictationOnLineItemUIBean.word;
        if (null == word || TextUtils.isEmpty(word.text)) {
            return null;
        }

        String words = word.text;
        SingleWordProcessDataUnit singleWordProcessDataUnit = null;
        String subString;
        HandWriteRect handWriteRect;
        // Each character reads the data unit at the same position, so dataUnitList must line up
        // one to one with the characters of word.text; for example, three characters read units 0,
        // 1 and 2.
        for (int i = 0, size = words.length(); i < size; i++) {
            subString = words.substring(i, i + 1);
            if (TextUtils.isEmpty(subString)) {
                right = false;
                continue;
            }
            singleWordProcessDataUnit = ListUtils.getItem(dictationOnLineItemUIBean.dataUnitList, i);
            handWriteRect = singleWordProcessDataUnit.handWriteRect;
            // An unwritten character is marked UN_WRITE and never reaches the engine, but it still
            // makes the whole item wrong.
            if (isWordUnWrite(handWriteRect)) {
                singleWordProcessDataUnit.mState = SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
                right = false;
                continue;
            }

            // Any state other than RIGHT makes the item wrong, including STROKES_COUNT_WRONG for
            // the correct character. The loop still goes on, so every unit gets its own state.
            singleWordProcessDataUnit.mState = innerRecognize(subString, handWriteRect);
            if (singleWordProcessDataUnit.mState != SingleWordProcessDataUnit.DictationResultState.RIGHT) {
                right = false;
            }
        }

        // The flag is set only after the loop, so it covers all characters together; the same
        // object is returned with its units updated in place.
        dictationOnLineItemUIBean.right = right;
        return dictationOnLineItemUIBean;
    }

    /**
     * Returns UN_WRITE when there are no points to send, NOT_TARGET_WORD when the engine gives an
     * empty result, and otherwise whatever processResult maps.
     */
    private SingleWordProcessDataUnit.DictationResultState innerRecognize(String targetWord, HandWriteRect handWriteRect) {
        if (null == handWriteRect || ListUtils.isEmpty(handWriteRect.getStrokes())) {
            return SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        }

        List<Integer> xPointList = new ArrayList<>();
        List<Integer> yPointList = new ArrayList<>();
        List<Integer> sFlagList = new ArrayList<>();
        List<HandWriteStroke> strokeList = handWriteRect.getStrokes();
        List<HandWritePoint> handWritePointList;
        int pointSize = 0;
        HandWritePoint handWritePoint;
        // Points from all strokes go into one flat sequence in drawing order; strokes with no
        // points are skipped, so they add no flag.
        for (HandWriteStroke singleStroke : strokeList) {
            handWritePointList = singleStroke.getPoints();
            pointSize = ListUtils.getSize(handWritePointList);
            if (0 == pointSize) {
                continue;
            }
            for (int i = 0; i < pointSize; i++) {
                handWritePoint = ListUtils.getItem(handWritePointList, i);
                xPointList.add((int) handWritePoint.getX());
                yPointList.add((int) handWritePoint.getY());
                // For strokes of 3 and 2 points the flags come out as 1,1,0,1,0, so stroke
                // boundaries survive the flattening. Coordinates are cast to int, dropping any
                // fraction.
                if (i == pointSize - 1) {
                    sFlagList.add(0);//每个笔画的最后一点标记为0，其余点标记为1
                } else {
                    sFlagList.add(1);
                }
            }
        }
        Logcat.d(TAG, "targetWord: " + targetWord + " x points: " + xPointList);
        Logcat.d(TAG, "targetWord: " + targetWord + " y points: " + yPointList);
        Logcat.d(TAG, "targetWord: " + targetWord + " s points: " + sFlagList);
        int pointCount = ListUtils.getSize(xPointList);
        if (pointCount == 0) {
            return SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        }

        Integer[] x = new Integer[pointCount];
        xPointList.toArray(x);
        Integer[] y = new Integer[pointCount];
        yPointList.toArray(y);
        Integer[] s = new Integer[pointCount];
        sFlagList.toArray(s);
        // For each character the engine is reset, then fed, and only then read, in that order.
        IHWELibEngine libEngine = IHWELibEngine.getDefault();
        libEngine.iHWEResetInst();
        libEngine.iHWEInput(x, y, s, targetWord);
        Logcat.d(TAG, "iHWEGetResult(): resultState:" + libEngine.iHWEGetResult());

        String resultJson = libEngine.getResult();
        SingleWordProcessDataUnit.DictationResultState result = SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        // An empty result string is graded NOT_TARGET_WORD rather than UN_WRITE, so the character
        // counts as wrong, not unanswered.
        if (!TextUtils.isEmpty(resultJson)) {
            result = processResult(targetWord, resultJson);
        } else {
            Logcat.e(TAG, "写一写评测错误");
            result = SingleWordProcessDataUnit.DictationResultState.NOT_TARGET_WORD;
        }

        return result;
    }

    /**
     * A Gson syntax failure, a null result, a null hwr_result or an empty unicode all give
     * UN_WRITE before the state is looked at.
     */
    private SingleWordProcessDataUnit.DictationResultState processResult(String wordText, String resultJson) {
        RecognizeResult recognizeResult = null;
        Gson gson = new Gson();
        try {
            recognizeResult = gson.fromJson(resultJson, RecognizeResult.class);
        } catch (JsonSyntaxException e) {
            Logcat.d(TAG, "processResult() 反序列化失败 " + wordText);
            MyLogUtil.d("反序列化失败" + e.getMessage());
        }

        if (null == recognizeResult) {
            Logcat.d(TAG, "processResult() 反序列化识别结果为null " + wordText);
            return SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        }

        Logcat.d(TAG, "processResult() 手写字的评分: " + wordText + " recognizeResult.score: " + recognizeResult.score);
        if (null == recognizeResult.hwr_result) {
            Logcat.d(TAG, "processResult() 手写字的评分中hwr_result为null " + wordText);
            return SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        }

        if (TextUtils.isEmpty(recognizeResult.hwr_result.unicode)) {
            Logcat.d(TAG, "processResult() 手写字的评分: " + wordText + " recognizeResult.hwr_result.unicode 为空");
            return SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        }

        String recognizationResultUniCode = recognizeResult.hwr_result.unicode;
        Logcat.d(TAG, "processResult(): " + wordText + " recognizeResult.hwr_result.unicode:"
                + recognizeResult.hwr_result.unicode);
        Logcat.d(TAG, "processResult(): " + wordText + " recognizeResult.hwr_result.recog_score:"
                + recognizeResult.hwr_result.recog_score);

        String stringUniCode = stringToUnicode(wordText);
        Logcat.d(TAG, "processResult(): " + wordText + " 原字unicode: " + stringUniCode + " state: " + recognizeResult.state);
        SingleWordProcessDataUnit.DictationResultState result = SingleWordProcessDataUnit.DictationResultState.UN_WRITE;
        // When the recognized code equals the target's, state 0 gives RIGHT, 1 gives
        // STROKES_COUNT_WRONG and 3 gives STROKES_INDEX_WRONG. A different code gives
        // NOT_TARGET_WORD, as state 2 always does. Any other state leaves UN_WRITE.
        switch (recognizeResult.state) {
            case 0:
                if (!TextUtils.equals(recognizationResultUniCode, stringUniCode)) {
                    result = SingleWordProcessDataUnit.DictationResultState.NOT_TARGET_WORD;
                } else {
                    result = SingleWordProcessDataUnit.DictationResultState.RIGHT;
                }
                break;
            case 1:
                if (!TextUtils.equals(recognizationResultUniCode, stringUniCode)) {
                    result = SingleWordProcessDataUnit.DictationResultState.NOT_TARGET_WORD;
                } else {
                    result = SingleWordProcessDataUnit.DictationResultState.STROKES_COUNT_WRONG;
                }
                break;
            case 2:
                result = SingleWordProcessDataUnit.DictationResultState.NOT_TARGET_WORD;
                break;
            case 3:
                if (!TextUtils.equals(recognizationResultUniCode, stringUniCode)) {
                    result = SingleWordProcessDataUnit.DictationResultState.NOT_TARGET_WORD;
                } else {
                    result = SingleWordProcessDataUnit.DictationResultState.STROKES_INDEX_WRONG;
                }
                break;
        }
        return result;
    }

    //把每个字符转成十六进制码并拼接为大写字符串
    private static String stringToUnicode(String arg) {
        // Hex digits are not zero-padded, so "a" (97) gives "61" and "Ab" gives "4162".
        // processResult matches only if the engine reports codes in this same unpadded uppercase
        // form.
        StringBuffer sb = new StringBuffer();
        char[] chars = arg.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            sb.append(Integer.toHexString(chars[i]));
        }
        return sb.toString().toUpperCase();
    }
}

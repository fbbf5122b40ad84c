/*
 * Carries one dictated character through writing, grading and submission: the target word, the
 * handwriting and its track, the instant grading state and any later manual correction. isRight
 * lets a manual correction override the graded state. getState turns an integer state code into
 * the enum. generateSingleWordResult turns the state into a message for the writer.
 */
package com.iflytek.icola.listener_write.widget;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.listener_write.model.SubmitHandWritePoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SingleWordProcessDataUnit implements Serializable {
    // 要验证的目标汉字
    public String targetWord;
    // 改判结果：0 未改判（以 mState 为准），1 判为正确，其他为错误
    public int correctChanged;
    // 即时判分的结果 -1/未写 0/写对 1/笔数错误 2/写错 3/笔顺错误
    public DictationResultState mState;
    // 汉字对应的编码
    public String code;
    // 目标字拼音
    public String pinyin;
    // 正确答案的图片url
    public String bitmapUrl;
    // 手写结果结构体
    public HandWriteRect handWriteRect;
    // 本地对应的bitmap
    public Bitmap bitmap;
    // 识别结果
    public String mRecognizedWord;
    // 手写轨迹数据结构
    public List<SubmitHandWritePoint> writeTrack = new ArrayList<>();

    public int getUserHandwritingStrokesCount() {
        // A missing rect and an empty stroke list both count as zero strokes.
        if (handWriteRect == null || ListUtils.isEmpty(handWriteRect.getStrokes())) {
            return 0;
        }
        return ListUtils.getSize(handWriteRect.getStrokes());
    }

    public boolean isRight() {
        // A nonzero correctChanged wins over mState: 1 means right and any other nonzero value
        // means wrong. For example, correctChanged 2 with mState RIGHT gives false.
        if (correctChanged == 0) {
            return mState == DictationResultState.RIGHT;
        } else {
            return correctChanged == 1;
        }
    }

    public String generateSingleWordResult() {
        String result = "";
        // mState must be set, because switching on a null enum throws NullPointerException. RIGHT
        // and NOT_SHOW_WORD_ERROR_INFO leave the message empty.
        switch (mState) {
            case UN_WRITE:
                result = "没有检测到书写内容哦";
                break;
            case STROKES_COUNT_WRONG:
                result = "书写的笔画数目不正确哦";
                break;
            case NOT_TARGET_WORD:
                result = "书写有误，请认真书写，不要连笔哦";
                break;
            case STROKES_INDEX_WRONG:
                result = "书写的" + "“" + targetWord + "”" + "倒笔画哦";
                break;
            case NOT_SHOW_WORD_ERROR_INFO:
                break;
            default:
                break;

        }
        return result;
    }

    /**
     * Codes -1 to 4 map to the constant carrying the same value. Any other code, such as 7, falls
     * back to UN_WRITE.
     */
    public static DictationResultState getState(int state) {
        if (state == -1) {
            return DictationResultState.UN_WRITE;
        }
        if (state == 0) {
            return DictationResultState.RIGHT;
        }
        if (state == 1) {
            return DictationResultState.STROKES_COUNT_WRONG;
        }
        if (state == 2) {
            return DictationResultState.NOT_TARGET_WORD;
        }
        if (state == 3) {
            return DictationResultState.STROKES_INDEX_WRONG;
        }
        if (state == 4) {
            return DictationResultState.NOT_SHOW_WORD_ERROR_INFO;
        }
        return DictationResultState.UN_WRITE;
    }

    public enum DictationResultState {
        UN_WRITE(-1),
        RIGHT(0),
        STROKES_COUNT_WRONG(1),
        NOT_TARGET_WORD(2),
        STROKES_INDEX_WRONG(3),
        NOT_SHOW_WORD_ERROR_INFO(4)
        ;

        private int mValue = -1;

        DictationResultState(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

    }
}

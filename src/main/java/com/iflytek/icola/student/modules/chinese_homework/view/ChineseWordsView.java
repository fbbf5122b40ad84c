/*
 * Shows a word as a row of cells, each with pinyin above a character, with a recording control and
 * a score display below, and passes the recording control's clicks on to one outside listener.
 * Callers load a word through setValue. That call clears the old cells and score, builds one cell
 * per character and then refreshes the record control. Most other public methods forward straight
 * to the record control or the rank view. When recording starts, the listener receives the word
 * and the evaluation pinyin joined by a newline as the text to evaluate.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_base.views.FlowLayout;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechRecordView;
import com.iflytek.icola.student.view.SpeechScoreRankView;

public class ChineseWordsView extends LinearLayout {
    private Context mContext;
    private FlowLayout mWordsContainer;
    private SpeechRecordView mSpeechRecordView;
    private SpeechScoreRankView mSpeechRankView;

    /**
     * Both strings start empty, so a record click before any setValue sends "\n" instead of
     * "null\nnull".
     */
    private String mWords = "";
    private String mEvaluatingPinyin = "";

    public ChineseWordsView(Context context) {
        this(context, null);
    }

    public ChineseWordsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseWordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // The layout is inflated into this view itself. In layout preview, construction stops
        // here, so the child lookups and the listener wiring are skipped.
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_chinese_words_read_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        mWordsContainer = (FlowLayout) findViewById(R.id.words_container);
        mSpeechRecordView = (SpeechRecordView) findViewById(R.id.speech_record_view);
        mSpeechRankView = (SpeechScoreRankView) findViewById(R.id.score_rank_view);
        // Each callback checks the listener first, because it may be set later or never. Clicks
        // that arrive while no listener is set are dropped.
        mSpeechRecordView.setOnCallBackListener(new SpeechRecordView.OnCallBackListener() {
            @Override
            public void clickRecord() {
                if (mOnClickChineseWordsListener != null) {
                    // For example, mWords "春天" with mEvaluatingPinyin "p1 p2" gives "春天\np1 p2".
                    // The evaluation pinyin is used only here and is never displayed.
                    String evaluatingContent = mWords + "\n" + mEvaluatingPinyin;
                    mOnClickChineseWordsListener.clickRecord(evaluatingContent);
                }
            }

            @Override
            public void clickStopRecord() {
                if (mOnClickChineseWordsListener != null) {
                    mOnClickChineseWordsListener.clickStopRecord();
                }
            }

            @Override
            public void clickExampleAudio(boolean isClickProgress) {
                if (mOnClickChineseWordsListener != null) {
                    mOnClickChineseWordsListener.clickExampleAudio(isClickProgress);
                }
            }

            @Override
            public void clickMyAudio() {
                if (mOnClickChineseWordsListener != null) {
                    mOnClickChineseWordsListener.clickMyAudio();
                }
            }

            @Override
            public void click2Next() {
                if (mOnClickChineseWordsListener != null) {
                    mOnClickChineseWordsListener.click2Next();
                }
            }
        });
    }

    /**
     * The displayed pinyin and the evaluation pinyin are separate inputs. The reset must run
     * before addWord, otherwise the new cells would be appended after the previous word's cells.
     */
    public void setValue(String evaluatingPinyin, String pinyin, String word) {
        this.mEvaluatingPinyin = evaluatingPinyin;
        this.mWords = word;
        resetView();
        addWord(pinyin, word);
        mSpeechRecordView.setValue();
    }

    /**
     * @param pinyinString 汉语拼音
     * @param word         汉字
     */
    private void addWord(String pinyinString, String word) {
        // If either string is empty, no cells are drawn. setValue still goes on to refresh the
        // record control.
        if (TextUtils.isEmpty(pinyinString) || TextUtils.isEmpty(word)) {
            return;
        }

        // Pinyin must have exactly one space-separated syllable per character. "a b" with "你好"
        // gives 2 and 2 and is shown. "a  b" with a double space splits into 3 entries, so the
        // counts differ and nothing is shown.
        String[] pinyinArr = pinyinString.trim().split(" ");
        // toCharArray counts UTF-16 units, so a character outside the Basic Multilingual Plane
        // counts as two.
        char[] wordArr = word.trim().toCharArray();

        int wordCount = wordArr.length;
        // On a count mismatch the container stays empty, because resetView has already cleared it.
        if (pinyinArr.length != wordCount) {
            return;
        }

        for (int i = 0; i < wordCount; i++) {
            TopPinYinBottomCharacterView wordItemView = new TopPinYinBottomCharacterView(mContext);
            wordItemView.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only index 0 is marked first, so only the leading cell gets the background with a
            // left edge line.
            wordItemView.setValue(String.valueOf(pinyinArr[i]), String.valueOf(wordArr[i]), i == 0);
            mWordsContainer.addView(wordItemView);
        }
    }

    /**
     * Clearing the score here means a newly loaded word never shows the previous word's score.
     */
    private void resetView() {
        mWordsContainer.removeAllViews();
        mSpeechRankView.reSetValue();
    }

    public void setMyAudioVisible(boolean visible) {
        mSpeechRecordView.setMyAudioVisible(visible);
    }

    public void setMyAudioStatus(int audioStatus, boolean isHttpMyAudio, boolean isPlaying) {
        mSpeechRecordView.setMyAudioStatus(audioStatus, isHttpMyAudio, isPlaying);
    }

    public void setScore(int score) {
        mSpeechRankView.setValue(score);
    }

    /**
     * Resets only the score and leaves the character cells in place.
     */
    public void reSetScore() {
        mSpeechRankView.reSetValue();
    }

    public void setTextHint(int resId) {
        mSpeechRecordView.setTextHint(resId);
    }

    public void setVolumeValue(int value) {
        mSpeechRecordView.setVolumeValue(value);
    }

    public void startAudioPlayAnimation() {
        mSpeechRecordView.startAudioPlayAnimation();
    }

    public void stopAudioPlayAnimation() {
        mSpeechRecordView.stopAudioPlayAnimation();
    }

    public void setPlayingAudio(boolean playingAudio) {
        mSpeechRecordView.setPlayingAudio(playingAudio);
    }

    public void hideRecordView() {
        mSpeechRecordView.hideRecordView();
    }

    public void showRecordView() {
        mSpeechRecordView.showRecordView();
    }

    public void setNextText(boolean isShow) {
        mSpeechRecordView.setNextText(isShow);
    }

    public void showEvaluateView() {
        mSpeechRecordView.showEvaluateView();
    }

    public void hideEvaluateView() {
        mSpeechRecordView.hideEvaluateView();
    }

    public void showImageStopRecordView() {
        mSpeechRecordView.showImageStopRecordView();
    }

    public void hideImageStopRecordView() {
        mSpeechRecordView.hideImageStopRecordView();
    }

    public void setRecordIsClickable(boolean isRecording) {
        mSpeechRecordView.setRecordIsClickable(isRecording);
    }

    public void setEnableClickRecord(boolean enable) {
        mSpeechRecordView.setEnableClickRecord(enable);
    }

    /**
     * Only one listener is held, and each set replaces the previous one. Setting null silences all
     * click forwarding.
     */
    private OnClickChineseWordsListener mOnClickChineseWordsListener;

    public void setOnClickChineseWordsListener(OnClickChineseWordsListener listener) {
        this.mOnClickChineseWordsListener = listener;
    }

    public interface OnClickChineseWordsListener {
        void clickRecord(String content);

        void clickStopRecord();

        void clickExampleAudio(boolean isClickProgress);

        void clickMyAudio();

        void click2Next();
    }

}

/*
 * Fills a LinearLayout with one MathPreviewView per non-empty question, pairing the questions in
 * order with entries from the first answer group. The layout is cleared first, so each call
 * replaces earlier output. A running index consumes entries: a question with more blanks than its
 * entry holds pulls in following entries, and one with fewer blanks merges its entry into a single
 * combined answer. The nested class holds such merged answers.
 */
package com.iflytek.icola.lib_base.math.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.math.MathQuestion;
import com.iflytek.icola.lib_base.math.parse.IMathAnswer;
import com.iflytek.icola.lib_base.math.parse.IMathContent;
import com.iflytek.icola.lib_base.math.view.MathPreviewView;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RenderUtil {

    private RenderUtil(){
        throw new RuntimeException("you cannot new RenderUtil!!!");
    }

    /**
     * Same as the full overload, using answerColor for the extra answer color too.
     */
    public static <T extends IMathAnswer> void renderQuestionAndAnswer(LinearLayout layout, List<MathQuestion> mathQuestions, List<List<List<T>>> answerItems,
                                                                       int textSize, @ColorInt int textColor, @ColorInt int answerColor) {
        renderQuestionAndAnswer(layout, mathQuestions, answerItems, textSize, textColor, answerColor, answerColor);
    }

    public static <T extends IMathAnswer> void renderQuestionAndAnswer(LinearLayout layout,
                                                                       List<MathQuestion> mathQuestions,
                                                                       List<List<List<T>>> answerItems,
                                                                       int textSize,
                                                                       @ColorInt int textColor,
                                                                       @ColorInt int answerColor,
                                                                       @ColorInt int answerColorExtra) {
        layout.removeAllViews();
        List<List<T>> answerList;
        // Only the first element of answerItems is read; each of its elements is one entry, a list
        // of answers.
        if (!CollectionUtil.isEmpty(answerItems)) {
            answerList = answerItems.get(0);
        } else {
            answerList = new ArrayList<>();
        }
        int answerTotal = answerList.size();
        int answerIndex = 0;
        int questionIndex = 0;
        Context context = layout.getContext();
        for (MathQuestion question : mathQuestions) {
            List<IMathContent> contentItems = question.getContents();
            int blankNumber = question.getBlankCount();
            List<T> answerItem = null;
            List<IMathAnswer> answersTmp = null;
            // Once answerIndex passes the last entry, later questions get a null answer list.
            if (answerIndex < answerTotal) {
                answerItem = new ArrayList<>(answerList.get(answerIndex));
                int answerItemNumber = answerItem.size();
                // numberTmp is blanks minus answers. With 3 blanks and a one-answer entry it is 2,
                // so the next two entries, capped at answerTotal, are appended, and answerIndex
                // advances by 3.
                int numberTmp = blankNumber - answerItemNumber;
                if (numberTmp > 0) {
                    int tmpLen = Math.min(answerIndex + 1 + numberTmp, answerTotal);
                    for (int i = answerIndex + 1; i < tmpLen; i++) {
                        answerItem.addAll(answerList.get(i));
                    }
                } else if (numberTmp < 0) {
                    // 答案多于空的数量时，合并为一个答案
                    answersTmp = new ArrayList<>();
                    // Contents are joined with no separator, so answers 1 and 2 become 12; the
                    // result counts as LaTeX if any part is, and as correct only if every part is.
                    StringBuilder contentBuilder = new StringBuilder();
                    boolean isLaTex = false;
                    boolean isCorrectly = true;
                    for (int i = 0; i < answerItemNumber; i++) {
                        T answerTmp = answerItem.get(i);
                        contentBuilder.append(answerTmp.content());
                        if (answerTmp.isLaTex() && !isLaTex) {
                            isLaTex = true;
                        }
                        if (!answerTmp.isCorrectly() && isCorrectly) {
                            isCorrectly = false;
                        }
                    }
                    answersTmp.add(new IMathAnswerSimpleIml(contentBuilder.toString(), isLaTex, isCorrectly));
                }
                // When answers equal or exceed blanks, only the current entry is consumed.
                answerIndex += (numberTmp <= 0 ? 0 : numberTmp) + 1;
            }
            // Entries are consumed before this check, so an empty question still uses up its
            // answers.
            if (CollectionUtil.isEmpty(contentItems)) {
                continue;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // questionIndex counts only the views shown, so every view except the first gets the
            // top margin, even when empty questions were skipped.
            if (questionIndex > 0) {
                params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_3);
            }
            questionIndex++;
            MathPreviewView questionView = new MathPreviewView(context);
            questionView.setLayoutParams(params);
            questionView.setTextSize(textSize);
            questionView.setTextColor(textColor);
            questionView.setAnswerTextColor(answerColor, answerColorExtra);
            // answersTmp is non-empty only after a merge, and then the single combined answer goes
            // to the view in place of the entry.
            if (CollectionUtil.isEmpty(answersTmp)) {
                questionView.previewQuestion(contentItems, answerItem);
            } else {
                List<T> answers = (List) answersTmp;
                questionView.previewQuestion(contentItems, answers);
            }
            layout.addView(questionView);
        }
    }

    /**
     * Value holder for the combined answer built when an entry has more answers than blanks.
     */
    static class IMathAnswerSimpleIml implements IMathAnswer {

        private String content;
        private boolean isLatex;
        private boolean isCorrectly;

        public IMathAnswerSimpleIml(String content, boolean isLaTex, boolean isCorrectly) {
            this.content = content;
            this.isLatex = isLaTex;
            this.isCorrectly = isCorrectly;
        }

        @Override
        public String content() {
            return content;
        }

        @Override
        public boolean isLaTex() {
            return isLatex;
        }

        @Override
        public boolean isCorrectly() {
            return isCorrectly;
        }
    }
}

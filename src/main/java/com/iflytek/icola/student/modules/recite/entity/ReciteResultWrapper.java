/*
 * Carries a recitation result for display: a dialogue flag plus a PureTextResult with the text to
 * show, its word-level details and two positions. All members are private fields with getters and
 * setters, except mReadWordPosition, which is a public field read and written directly.
 */
package com.iflytek.icola.student.modules.recite.entity;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

public class ReciteResultWrapper {

    /**
     * 是否是对话
     * */
    private boolean isDialogue;
    /**
     * 句子或段落评测的结果
     */
    private PureTextResult pureTextResult;

    public PureTextResult getPureTextResult() {
        return pureTextResult;
    }

    public void setPureTextResult(PureTextResult pureTextResult) {
        this.pureTextResult = pureTextResult;
    }

    public boolean isDialogue() {
        return isDialogue;
    }

    public void setDialogue(boolean dialogue) {
        isDialogue = dialogue;
    }

    /**
     * Static nested class, so instances can exist without an enclosing wrapper. setWordDetails
     * stores the caller's list by reference and does not copy it.
     */
    public static class PureTextResult {

        /**
         * 需要展示的文字
         */
        private String matchText;

        /**
         * 数据源
         */
        private List<WordDetail> wordDetails;

        /**
         * 展示的星星初始位置
         */
        private int starInitPosition;

        /**
         * 当前读到的位置
         */
        public int mReadWordPosition;

        public String getMatchText() {
            return matchText;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public List<WordDetail> getWordDetails() {
            return wordDetails;
        }

        public void setWordDetails(List<WordDetail> wordDetails) {
            this.wordDetails = wordDetails;
        }

        public int getStarInitPosition() {
            return starInitPosition;
        }

        public void setStarInitPosition(int starInitPosition) {
            this.starInitPosition = starInitPosition;
        }


        /**
         * Leaves out starInitPosition and mReadWordPosition, so two results that differ only in
         * their positions print the same.
         */
        @Override
        public String toString() {
            return "PureTextResult{" +
                    "matchText='" + matchText + '\'' +
                    ", wordDetails=" + wordDetails +
                    '}';
        }

    }

    /**
     * Prints pureTextResult through its own toString, so the positions are missing from this
     * output too.
     */
    @Override
    public String toString() {
        return "ReciteResultWrapper{" +
                "isDialogue=" + isDialogue +
                ", pureTextResult=" + pureTextResult +
                '}';
    }
}

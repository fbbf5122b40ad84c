package com.iflytek.icola.student.modules.report_dictation.model;

import java.util.List;

/**
 * One row of the dictation check list: a group header (qType and count set) or the words of one
 * big question (wordInfos set), each marked chosen when the student wrote it wrong.
 */
public class DictationCheckModel {
    private String qType;
    private int count;
    private List<WordInfo> wordInfos;

    public String getqType() {
        return qType;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<WordInfo> getWordInfos() {
        return wordInfos;
    }

    public void setWordInfos(List<WordInfo> wordInfos) {
        this.wordInfos = wordInfos;
    }

    /** One word of the check list; choose marks it as written wrong. */
    public static class WordInfo {
        private final int id;
        private final String word;
        private final boolean choose;
        private final String resCode;

        public WordInfo(int id, String word, boolean choose, String resCode) {
            this.id = id;
            this.word = word;
            this.choose = choose;
            this.resCode = resCode;
        }

        public int getId() {
            return id;
        }

        public String getWord() {
            return word;
        }

        public boolean isChoose() {
            return choose;
        }

        public String getResCode() {
            return resCode;
        }
    }
}

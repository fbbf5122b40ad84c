/*
 * Plain holder for a paragraph: an id, an offset and its SentenceBO objects keyed by Integer. The
 * map is stored and returned as the same reference, so it is shared with callers, and it stays
 * null until set.
 */
package com.iflytek.icola.ai_paper.bo;

import java.util.Map;

public class ParagraphBO {
    private int offset;
    private int paragraphId;
    private Map<Integer, SentenceBO> sentenceBOMap;

    public Map<Integer, SentenceBO> getSentenceBOMap() {
        return sentenceBOMap;
    }

    public void setSentenceBOMap(Map<Integer, SentenceBO> sentenceBOMap) {
        this.sentenceBOMap = sentenceBOMap;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}

package com.iflytek.icola.ai_paper.bo;

/**
 * One sentence of a corrected composition: its id, text and where it starts and ends in the
 * composition's text.
 */
public class SentenceBO {
    private Integer sentenceId;
    private String sentenceContent;
    private int startPosition;
    private int endPosition;

    public Integer getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(Integer sentenceId) {
        this.sentenceId = sentenceId;
    }

    public String getSentenceContent() {
        return sentenceContent;
    }

    public void setSentenceContent(String sentenceContent) {
        this.sentenceContent = sentenceContent;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }
}

package com.iflytek.icola.colorful_homework.event;

/**
 * A comment picked from the comment library, for the comment box to take in.
 */
public class GetCommentLibraryEvent {
    private final String content;

    public GetCommentLibraryEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only message pairing a comment's string id with its text content, so a single comment can
 * be passed between components.
 */
package com.iflytek.icola.colorful_homework.event;

public class SingleCommentEvent {



    private String mId;

    private String mContent;



    public SingleCommentEvent(String id, String content) {
        mId = id;
        mContent = content;
    }

    public String getId() {
        return mId;
    }

    public String getContent(){
        return mContent;
    }
}

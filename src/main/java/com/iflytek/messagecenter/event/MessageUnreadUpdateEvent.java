package com.iflytek.messagecenter.event;

/**
 * Whether the user has unread messages; posted when the message centre closes, so the home
 * header updates its red point.
 */
public class MessageUnreadUpdateEvent {

    private boolean unReadExist;

    public boolean isUnReadExist() {
        return unReadExist;
    }
}

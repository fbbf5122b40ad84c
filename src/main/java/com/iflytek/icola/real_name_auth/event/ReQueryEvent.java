/*
 * Event posted to ask subscribers to query certification state again, carrying whether the flow
 * was opened from home.
 */
package com.iflytek.icola.real_name_auth.event;

public class ReQueryEvent {
    private boolean isFromHome;

    public ReQueryEvent(boolean isFromHome) {
        this.isFromHome = isFromHome;
    }

    public boolean isFromHome() {
        return isFromHome;
    }

    public void setFromHome(boolean fromHome) {
        isFromHome = fromHome;
    }
}

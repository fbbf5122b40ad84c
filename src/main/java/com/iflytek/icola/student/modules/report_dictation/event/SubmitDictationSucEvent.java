/*
 * Event object carrying a work id and a flag telling receivers whether to refresh; the no-argument
 * constructor leaves the id null and the flag false.
 */
package com.iflytek.icola.student.modules.report_dictation.event;

@Deprecated
public class SubmitDictationSucEvent {

    /**
     是否需要刷新
     */
    private boolean isNeedRefresh;
    private String workId;

    public SubmitDictationSucEvent(){

    }

    public SubmitDictationSucEvent(String workId, boolean isNeedRefresh){
        this.workId = workId;
        this.isNeedRefresh = isNeedRefresh;
    }
    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}

package com.iflytek.icola.magazine.model.response;

/**
 * A magazine issue's cover row: the id, title, cover and publishing time; in the list of
 * all issues also its position and whether it is the last.
 */
public class MagazineCoverModel {
    private final String journalId;
    private final String journalTitle;
    private final String coverUrl;
    private final long time;
    private int index;
    private boolean last;

    public MagazineCoverModel(String journalId, String journalTitle, String coverUrl, long time) {
        this.journalId = journalId;
        this.journalTitle = journalTitle;
        this.coverUrl = coverUrl;
        this.time = time;
    }

    public MagazineCoverModel(String journalId, String journalTitle, String coverUrl, long time, int index, boolean last) {
        this(journalId, journalTitle, coverUrl, time);
        this.index = index;
        this.last = last;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getTime() {
        return time;
    }
}

/*
 * Parcelable record of a journal entry: id, number, title, a long publishTime, cover url and view
 * count. Values are fixed at construction, either from the six-argument constructor or from a
 * Parcel through CREATOR, and no setters exist. writeToParcel and the Parcel constructor must stay
 * in step field by field.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassCirclePeriodicalItem implements Parcelable {
    private String journalId;
    private int journalNum;
    private String journalTitle;
    private long publishTime;
    private String coverUrl;
    private int viewCount;

    /**
     * Parameter order differs from the getters' order; journalTitle comes third and publishTime
     * fourth, and two adjacent Strings can be swapped without a compile error.
     */
    public ClassCirclePeriodicalItem(String journalId, int journalNum, String journalTitle, long publishTime,
                                     String coverUrl, int viewCount) {
        this.journalId = journalId;
        this.journalNum = journalNum;
        this.journalTitle = journalTitle;
        this.publishTime = publishTime;
        this.coverUrl = coverUrl;
        this.viewCount = viewCount;
    }

    /**
     * Reads id, number, title, publishTime as a long, cover url, then view count, the same
     * sequence writeToParcel writes.
     */
    protected ClassCirclePeriodicalItem(Parcel in) {
        this.journalId = in.readString();
        this.journalNum = in.readInt();
        this.journalTitle = in.readString();
        this.publishTime = in.readLong();
        this.coverUrl = in.readString();
        this.viewCount = in.readInt();
    }

    public String getJournalId() {
        return journalId;
    }

    public int getJournalNum() {
        return journalNum;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public static final Creator<ClassCirclePeriodicalItem> CREATOR = new Creator<ClassCirclePeriodicalItem>() {
        @Override
        public ClassCirclePeriodicalItem createFromParcel(Parcel source) {
            return new ClassCirclePeriodicalItem(source);
        }

        @Override
        public ClassCirclePeriodicalItem[] newArray(int size) {
            return new ClassCirclePeriodicalItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor's read order; publishTime must use writeLong to match its
        // readLong.
        dest.writeString(this.journalId);
        dest.writeInt(this.journalNum);
        dest.writeString(this.journalTitle);
        dest.writeLong(this.publishTime);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.viewCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds the paging state and loaded records for one day's hit-card detail, and can be passed
 * around as a Parcelable. The public constructor starts in refresh state: lastId 0, page size 10
 * and action "down". setRefreshAction restores that state, while setLoadMoreAction only switches
 * the action to "up" and leaves lastId for the caller to set. Records live in two lists: the mine
 * list is replaced whole through its setter, and the other list grows page by page through
 * addOtherHomeworkDetailList.
 */
package com.iflytek.icola.student.modules.clock_homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.icola.clock_homework.model.BaseDayDetailsBean;
import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class HitCardDayDetailModel implements Parcelable {

    private String mClassId;
    private String mHitTopic;
    private String mWorkId;
    private String mHitDate;

    /**
     * Paging cursor. The constructor and setRefreshAction set it to 0, and nothing in this class
     * advances it, so setLastId must be called between load-more pages.
     */
    private int mLastId;
    private int mPageSize = 10;
    /**
     * Either "down" for refresh or "up" for load more. setAction is private, so after construction
     * only setRefreshAction and setLoadMoreAction change it, apart from restoring from a parcel.
     */
    private String mAction;
    private long mEndTime;

    private int mMaxCount;

    private static final int DEFAULT_PAGE_SIZE = 10;
    private List<SingleClockWorkRecord> mMineHomeworkDetailList;
    private List<SingleClockWorkRecord> mOtherHomeworkDetailList;

    private BaseDayDetailsBean mDayInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or every later field is read from the wrong bytes.
     * mPageSize comes from the parcel, overriding its field default.
     */
    protected HitCardDayDetailModel(Parcel in) {
        mClassId = in.readString();
        mHitTopic = in.readString();
        mWorkId = in.readString();
        mHitDate = in.readString();
        mLastId = in.readInt();
        mPageSize = in.readInt();
        mAction = in.readString();
        mEndTime = in.readLong();
        mMaxCount = in.readInt();
        // A list written as null by writeTypedList comes back as null, not as an empty list.
        mMineHomeworkDetailList = in.createTypedArrayList(SingleClockWorkRecord.CREATOR);
        mOtherHomeworkDetailList = in.createTypedArrayList(SingleClockWorkRecord.CREATOR);
        mDayInfo = in.readParcelable(BaseDayDetailsBean.class.getClassLoader());
    }

    /**
     * mClassId is not among the arguments and stays null until setClassId is called. Both record
     * lists also start null.
     */
    public HitCardDayDetailModel(String hitTopic, String workId, String hitDate,
                                 long endTime, int maxCount, BaseDayDetailsBean dayInfo) {
        mHitTopic = hitTopic;
        mWorkId = workId;
        mHitDate = hitDate;

        mLastId = 0;
        mPageSize = DEFAULT_PAGE_SIZE;
        mAction = "down";

        mEndTime = endTime;
        mMaxCount = maxCount;
        mDayInfo = dayInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassId);
        dest.writeString(mHitTopic);
        dest.writeString(mWorkId);
        dest.writeString(mHitDate);
        dest.writeInt(mLastId);
        dest.writeInt(mPageSize);
        dest.writeString(mAction);
        dest.writeLong(mEndTime);
        dest.writeInt(mMaxCount);
        dest.writeTypedList(mMineHomeworkDetailList);
        dest.writeTypedList(mOtherHomeworkDetailList);
        dest.writeParcelable(mDayInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HitCardDayDetailModel> CREATOR = new Creator<HitCardDayDetailModel>() {
        @Override
        public HitCardDayDetailModel createFromParcel(Parcel in) {
            return new HitCardDayDetailModel(in);
        }

        @Override
        public HitCardDayDetailModel[] newArray(int size) {
            return new HitCardDayDetailModel[size];
        }
    };

    public String getHitTopic() {
        return mHitTopic;
    }

    public void setHitTopic(String hitTopic) {
        mHitTopic = hitTopic;
    }

    public String getWorkId() {
        return mWorkId;
    }

    public void setWorkId(String workId) {
        mWorkId = workId;
    }

    public String getHitDate() {
        return mHitDate;
    }

    public void setHitDate(String hitDate) {
        mHitDate = hitDate;
    }

    public int getLastId() {
        return mLastId;
    }

    public void setLastId(int lastId) {
        mLastId = lastId;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public String getAction() {
        return mAction;
    }

    private void setAction(String action) {
        mAction = action;
    }

    public boolean isRefresh() {
        // A null action compared with "down" is false, so only the exact string "down" counts as a
        // refresh.
        return TextUtils.equals(mAction, "down");
    }

    public void setRefreshAction() {
        setAction("down");
        // The cursor is reset together with the action so a refresh starts from the beginning
        // instead of mid-list.
        mLastId = 0;
    }

    public void setLoadMoreAction() {
        // mLastId is left untouched here, so the next page starts from whatever cursor was last
        // set.
        this.setAction("up");
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public BaseDayDetailsBean getDayInfo() {
        return mDayInfo;
    }

    public void setDayInfo(BaseDayDetailsBean dayInfo) {
        mDayInfo = dayInfo;
    }

    public List<SingleClockWorkRecord> getMineHomeworkDetailList() {
        return mMineHomeworkDetailList;
    }

    public void setMineHomeworkDetailList(List<SingleClockWorkRecord> mineHomeworkDetailList) {
        mMineHomeworkDetailList = mineHomeworkDetailList;
    }

    public List<SingleClockWorkRecord> getOtherHomeworkDetailList() {
        return mOtherHomeworkDetailList;
    }

    public void setOtherHomeworkDetailList(List<SingleClockWorkRecord> otherHomeworkDetailList) {
        mOtherHomeworkDetailList = otherHomeworkDetailList;
    }

    public void addOtherHomeworkDetailList(List<SingleClockWorkRecord> list) {
        // An empty page changes nothing, and the list stays null until a non-empty page arrives.
        // Otherwise records are appended in order with no duplicate check; for example, two pages
        // of 10 give 20 entries.
        if (CollectionUtil.isEmpty(list)) return;
        if (mOtherHomeworkDetailList == null) {
            mOtherHomeworkDetailList = new ArrayList<>();
        }

        mOtherHomeworkDetailList.addAll(list);
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        mClassId = classId;
    }
}

/*
 * Extends the shared card fields with one periodical item and parcels it after them. The Parcel
 * constructor reads the base fields through super(in) and then the item. writeToParcel writes them
 * in that same order, so the two methods must change together.
 */
package com.iflytek.icola.class_circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.model.ClassCirclePeriodicalItem;

/**
 * 班级圈期刊卡片信息
 */
public class PeriodicalClassCircleDataModel extends BaseClassCircleDataModel {

    private ClassCirclePeriodicalItem periodicalItem;

    public PeriodicalClassCircleDataModel(String circleId, int position, boolean isReset, String headPic,
                                          String userId, String userName, long createTime, String textContent, ClassCirclePeriodicalItem periodicalItem) {
        super(circleId, position, isReset, headPic, userId, userName, createTime, textContent);
        this.periodicalItem = periodicalItem;
    }

    public void setPeriodicalItem(ClassCirclePeriodicalItem periodicalItem) {
        this.periodicalItem = periodicalItem;
    }

    public ClassCirclePeriodicalItem getPeriodicalItem() {
        return periodicalItem;
    }

    protected PeriodicalClassCircleDataModel(Parcel in) {
        super(in);
        // The item class's loader lets readParcelable find its creator, and a null item comes back
        // as null.
        this.periodicalItem = in.readParcelable(ClassCirclePeriodicalItem.class
                .getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, matching where the Parcel constructor reads it.
        dest.writeParcelable(this.periodicalItem, flags);
    }

    /**
     * Replaces the base CREATOR so unparcelling yields this subclass with its periodical item.
     */
    public static final Parcelable.Creator<PeriodicalClassCircleDataModel> CREATOR = new Parcelable.Creator<PeriodicalClassCircleDataModel>() {
        @Override
        public PeriodicalClassCircleDataModel createFromParcel(Parcel source) {
            return new PeriodicalClassCircleDataModel(source);
        }

        @Override
        public PeriodicalClassCircleDataModel[] newArray(int size) {
            return new PeriodicalClassCircleDataModel[size];
        }
    };
}

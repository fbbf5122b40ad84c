/*
 * Extends the shared card fields with one material item and parcels that item after them.
 * writeToParcel writes the base fields first and then the item, and the Parcel constructor reads
 * them in the same order. It reuses describeContents from the base class.
 */
package com.iflytek.icola.class_circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.model.ClassCircleMaterialItem;

/**
 * 班级圈素材卡片信息
 */
public class MaterialClassCircleDataModel extends BaseClassCircleDataModel {

    private ClassCircleMaterialItem materialItem;

    public MaterialClassCircleDataModel(String circleId, int position, boolean isReset, String headPic,
                                        String userId, String userName, long createTime, String textContent, ClassCircleMaterialItem materialItem) {
        super(circleId, position, isReset, headPic, userId, userName, createTime, textContent);
        this.materialItem = materialItem;
    }

    public ClassCircleMaterialItem getMaterialItem() {
        return materialItem;
    }

    public void setMaterialItem(ClassCircleMaterialItem materialItem) {
        this.materialItem = materialItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.materialItem, flags);
    }

    protected MaterialClassCircleDataModel(Parcel in) {
        super(in);
        // Uses the item class's loader so readParcelable can find its creator. A null item, which
        // writeParcelable writes as a marker, reads back as null.
        this.materialItem = in.readParcelable(ClassCircleMaterialItem.class
                .getClassLoader());
    }

    /**
     * Replaces the base CREATOR so unparcelling yields this subclass together with its material
     * item.
     */
    public static final Parcelable.Creator<MaterialClassCircleDataModel> CREATOR = new Parcelable.Creator<MaterialClassCircleDataModel>() {
        @Override
        public MaterialClassCircleDataModel createFromParcel(Parcel source) {
            return new MaterialClassCircleDataModel(source);
        }

        @Override
        public MaterialClassCircleDataModel[] newArray(int size) {
            return new MaterialClassCircleDataModel[size];
        }
    };
}

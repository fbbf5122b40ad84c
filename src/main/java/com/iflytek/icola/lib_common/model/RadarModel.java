/*
 * Parcelable data for one radar series: a name, an int color and a list of ToolTip entries, each a
 * name paired with an int value. Unlike the other models here, it has setters for every field, so
 * instances can be filled after construction. writeToParcel nests the tool tips with
 * writeTypedList, and the Parcel constructor rebuilds them through ToolTip.CREATOR, so both
 * classes must keep their write and read orders matched.
 */
package com.iflytek.icola.lib_common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RadarModel implements Parcelable {

    private String itemName;
    private int itemColor;
    /**
     * May be null, as with the no-arg constructor; the typed-list parcel calls carry null through
     * as null.
     */
    private List<ToolTip> toolTips;

    public RadarModel() {
    }

    public RadarModel(String itemName, int itemColor, List<ToolTip> toolTips) {
        this.itemName = itemName;
        this.itemColor = itemColor;
        // Stores the caller's list reference as given, so later changes the caller makes to that
        // list show up here.
        this.toolTips = toolTips;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemColor() {
        return itemColor;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    public List<ToolTip> getToolTips() {
        return toolTips;
    }

    public void setToolTips(List<ToolTip> toolTips) {
        this.toolTips = toolTips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeInt(this.itemColor);
        // writeTypedList writes a count and then each ToolTip through its own writeToParcel; a
        // null list is written as a negative count.
        dest.writeTypedList(this.toolTips);
    }

    protected RadarModel(Parcel in) {
        this.itemName = in.readString();
        this.itemColor = in.readInt();
        // Rebuilds each entry with ToolTip.CREATOR; the negative count written for a null list
        // comes back as a null list rather than an empty one.
        this.toolTips = in.createTypedArrayList(ToolTip.CREATOR);
    }

    public static final Parcelable.Creator<RadarModel> CREATOR = new Parcelable.Creator<RadarModel>() {
        @Override
        public RadarModel createFromParcel(Parcel source) {
            return new RadarModel(source);
        }

        @Override
        public RadarModel[] newArray(int size) {
            return new RadarModel[size];
        }
    };

    /**
     * One named int value in a radar series, parceled as name then value.
     */
    public static class ToolTip implements Parcelable {

        private String name;
        private int value;

        public ToolTip() {
        }

        public ToolTip(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // name then value; the Parcel constructor below reads the same two fields in this
            // order.
            dest.writeString(this.name);
            dest.writeInt(this.value);
        }

        protected ToolTip(Parcel in) {
            this.name = in.readString();
            this.value = in.readInt();
        }

        public static final Parcelable.Creator<ToolTip> CREATOR = new Parcelable.Creator<ToolTip>() {
            @Override
            public ToolTip createFromParcel(Parcel source) {
                return new ToolTip(source);
            }

            @Override
            public ToolTip[] newArray(int size) {
                return new ToolTip[size];
            }
        };
    }
}

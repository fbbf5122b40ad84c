/*
 * Parcelable, so options can travel in intents and bundles. checked is written as one byte, 1 or
 * 0, and read back as true for any non-zero value, followed by the choice string.
 */
package com.iflytek.icola.answer_card.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a choice question ("A", "B", ...) and whether the student has ticked it.
 */
public class ChoiceItemModel implements Parcelable {
    private boolean checked;
    private String choice;

    public ChoiceItemModel(boolean checked, String choice) {
        this.checked = checked;
        this.choice = choice;
    }

    protected ChoiceItemModel(Parcel in) {
        // Must read in the order writeToParcel writes: the flag byte first, then the choice.
        checked = in.readByte() != 0;
        choice = in.readString();
    }

    /**
     * Parcelable requires a static field with exactly this name to rebuild items and arrays from a
     * parcel.
     */
    public static final Creator<ChoiceItemModel> CREATOR = new Creator<ChoiceItemModel>() {
        @Override
        public ChoiceItemModel createFromParcel(Parcel in) {
            return new ChoiceItemModel(in);
        }

        @Override
        public ChoiceItemModel[] newArray(int size) {
            return new ChoiceItemModel[size];
        }
    };

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getChoice() {
        return choice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(choice);
    }
}

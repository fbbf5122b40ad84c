/*
 * Holds one word's result as a Parcelable: picture URL, content, pinyin, two boolean flags, an int
 * array of AI error types and a track of SubmitHandWritePoint. writeToParcel and the Parcel
 * constructor handle these seven fields in the same order, so a change to one needs the same
 * change in the other.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.listener_write.model.SubmitHandWritePoint;

import java.util.ArrayList;
import java.util.List;

public class WordInfo implements Parcelable {

    public String wordPicUrl;
    public String content;
    public String pinyin;
    public boolean wordIsRight;
    public boolean correctChanged;
    public int[] aiErrorTypeList;
    public List<SubmitHandWritePoint> writeTrack = new ArrayList<>();

    public WordInfo() {

    }


    protected WordInfo(Parcel in) {
        wordPicUrl = in.readString();
        content = in.readString();
        pinyin = in.readString();
        // Booleans travel as ints, and only 1 reads back as true, matching the 1 or 0 that
        // writeToParcel writes.
        wordIsRight = in.readInt() == 1;
        correctChanged = in.readInt() == 1;
        // createIntArray returns null when a null array was written, so aiErrorTypeList can come
        // back null.
        aiErrorTypeList = in.createIntArray();

        // readTypedList fills an existing list instead of creating one, so writeTrack must be
        // non-null before the call; the field initializer already supplies an empty list.
        if (writeTrack == null) {
            writeTrack = new ArrayList<>();
        }
        in.readTypedList(writeTrack, SubmitHandWritePoint.CREATOR);
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wordPicUrl);
        dest.writeString(content);
        dest.writeString(pinyin);
        dest.writeInt(wordIsRight ? 1 : 0);
        dest.writeInt(correctChanged ? 1 : 0);
        dest.writeIntArray(aiErrorTypeList);
        dest.writeTypedList(writeTrack);
    }

}

/*
 * A parcelable record for one word: its text, pinyin, audio address, stroke data, structure,
 * radical, related word group and two boolean flags. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR links the two for Android's Parcelable
 * machinery. Equality and hashing depend on text alone.
 */
package com.iflytek.icola.listener_write.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Word implements Parcelable {

    public long id;
    public String code;
    public int type;
    public String text;
    public String pinyin;
    public String audioUrl;
    public String strokesTrack;
    public String strokes;

    public List<String> groupWord;

    public boolean flag;

    public String authorEvaluatingPinyin;//评测拼音
    /**
     * 构型（单独、左右、上下...）
     */
    public String structure;
    /**
     * 部首分类
     */
    public String radical;

    /**
     * Starts false and is carried through the parcel along with the other fields.
     */
    public boolean isSelected = false;

    public Word() {
    }

    /**
     * This constructor must read the same types in the same order as writeToParcel. A new field
     * needs a matching read and write at the same position, or every field after it is read into
     * the wrong slot.
     */
    protected Word(Parcel in) {
        id = in.readLong();
        code = in.readString();
        type = in.readInt();
        text = in.readString();
        pinyin = in.readString();
        audioUrl = in.readString();
        strokesTrack = in.readString();
        strokes = in.readString();
        structure = in.readString();
        radical = in.readString();
        authorEvaluatingPinyin = in.readString();
        // Each boolean travels as one byte written as 1 or 0, and any non-zero byte reads back as
        // true.
        flag = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        groupWord = in.readArrayList(String.class.getClassLoader());
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Only id, code, type, text, pinyin, audioUrl and flag appear in this string.
        return "Word{" +
                "id=\'" + id +
                "\'code='" + code + '\'' +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeString(pinyin);
        dest.writeString(audioUrl);
        dest.writeString(strokesTrack);
        dest.writeString(strokes);
        dest.writeString(structure);
        dest.writeString(radical);
        dest.writeString(authorEvaluatingPinyin);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeList(groupWord);
    }

    @Override
    public boolean equals(Object obj) {
        // Two Words are equal when their text matches, whatever their ids or other fields. Both
        // texts must be non-null, since the other Word's text receives the equals call; any
        // non-Word falls back to identity.
        if(obj instanceof Word){
            return ((Word)obj).text.equals(this.text);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing text alone, so text must be non-null. For example, two Words
        // with the same text and different ids count as one entry in a HashSet.
        return text.hashCode();
    }

    public static final Parcelable.Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel source) {
            return new Word(source);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}

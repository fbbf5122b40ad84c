/*
 * One syllable of an evaluation result, with its phonemes nested in phones. XmlResultParser
 * creates it with an empty list and appends each phone element that follows.
 */
package dalrovia.down.com.lib_speech_engine.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

//表示一个音节
public class Syll implements Serializable, Parcelable {
    public int beg_pos;
    public int end_pos;
    public String content;
    public String symbol;
    public int time_len;
    public int dp_message;
    public int serr_msg;               //音节错误信息，0正确
    public float syll_score;
    public String rec_node_type;       //paper为试卷内容，sil、fil等为静音或填充
    public ArrayList<Phone> phones;    //音素列表

    public Syll() {
    }

    /**
     * Mirrors writeToParcel field for field; the order, with phones last, has to stay the same in
     * both.
     */
    protected Syll(Parcel in) {
        beg_pos = in.readInt();
        end_pos = in.readInt();
        content = in.readString();
        symbol = in.readString();
        time_len = in.readInt();
        dp_message = in.readInt();
        serr_msg = in.readInt();
        syll_score = in.readFloat();
        rec_node_type = in.readString();
        // Reads the list written by writeTypedList, each entry through Phone.CREATOR. A null list
        // is written as a marker and comes back null.
        phones = in.createTypedArrayList(Phone.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(beg_pos);
        dest.writeInt(end_pos);
        dest.writeString(content);
        dest.writeString(symbol);
        dest.writeInt(time_len);
        dest.writeInt(dp_message);
        dest.writeInt(serr_msg);
        dest.writeFloat(syll_score);
        dest.writeString(rec_node_type);
        dest.writeTypedList(phones);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcelable, and by Word to rebuild its sylls list.
     */
    public static final Creator<Syll> CREATOR = new Creator<Syll>() {
        @Override
        public Syll createFromParcel(Parcel in) {
            return new Syll(in);
        }

        @Override
        public Syll[] newArray(int size) {
            return new Syll[size];
        }
    };
}

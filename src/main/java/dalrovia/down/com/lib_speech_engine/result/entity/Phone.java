/*
 * Holds one phoneme of an evaluation result, filled from a phone element by XmlResultParser. It
 * can be passed on either by Java serialization or in a Parcel.
 */
package dalrovia.down.com.lib_speech_engine.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

//表示一个音素（中文为声母或韵母）
public class Phone implements Serializable, Parcelable {
    public int beg_pos;
    public int end_pos;
    public String content;
    public int time_len;
    public int dp_message;
    public int perr_msg;           //错误信息，0正确
    public int perr_level_msg;     //错误等级，1为无错
    public String is_yun;          //0声母，1韵母
    public String rec_node_type;

    public Phone() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or moving a field means
     * changing both, or values land in the wrong fields.
     */
    protected Phone(Parcel in) {
        beg_pos = in.readInt();
        end_pos = in.readInt();
        content = in.readString();
        time_len = in.readInt();
        dp_message = in.readInt();
        perr_msg = in.readInt();
        perr_level_msg = in.readInt();
        is_yun = in.readString();
        rec_node_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(beg_pos);
        dest.writeInt(end_pos);
        dest.writeString(content);
        dest.writeInt(time_len);
        dest.writeInt(dp_message);
        dest.writeInt(perr_msg);
        dest.writeInt(perr_level_msg);
        dest.writeString(is_yun);
        dest.writeString(rec_node_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild Phones, and Syll passes it to createTypedArrayList for its
     * phones list.
     */
    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}

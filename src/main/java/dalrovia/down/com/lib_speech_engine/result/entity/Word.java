/*
 * One word of an evaluation result, owning its syllables, which own their phonemes. Parcelling a
 * Word writes that whole tree, and XmlResultParser builds it one element at a time.
 */
package dalrovia.down.com.lib_speech_engine.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

//表示一个单词（中文为一个字或词）
public class Word implements Serializable, Parcelable {
    public int beg_pos;              //开始位置
    public int end_pos;              //截止位置
    public String content;           //单词内容
    public String symbol;            //拼音或音标
    public int time_len;             //时间长度
    public int index;                //在句子中的下标
    public int global_index;         //在全篇中的下标
    public float total_score;        //单词得分
    public int dp_message;           //增漏读信息：0正确，16漏读，32增读，64回读，128替换
    public ArrayList<Syll> sylls;    //音节列表

    public Word() {
    }

    /**
     * Reads in writeToParcel's order with the sylls list last, so both methods must change
     * together.
     */
    protected Word(Parcel in) {
        beg_pos = in.readInt();
        end_pos = in.readInt();
        content = in.readString();
        symbol = in.readString();
        time_len = in.readInt();
        index = in.readInt();
        global_index = in.readInt();
        total_score = in.readFloat();
        dp_message = in.readInt();
        // Each Syll is rebuilt through Syll.CREATOR, which in turn rebuilds its phones, so all
        // three classes must keep matching read and write orders.
        sylls = in.createTypedArrayList(Syll.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(beg_pos);
        dest.writeInt(end_pos);
        dest.writeString(content);
        dest.writeString(symbol);
        dest.writeInt(time_len);
        dest.writeInt(index);
        dest.writeInt(global_index);
        dest.writeFloat(total_score);
        dest.writeInt(dp_message);
        dest.writeTypedList(sylls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcelable to rebuild Words and arrays of them.
     */
    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}

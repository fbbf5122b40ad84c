/*
 * Parcelable word or character span of a recited text, carrying its range, error type and score,
 * and mapping them to a highlight color. Colors are read from resources into static fields on the
 * first call with a non-null Context and are shared by every instance afterward. getHighlightColor
 * picks a color by error type first, then by score band.
 */
package dalrovia.down.com.lib_speech_engine.result.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.common.R;

public class WordDetail implements Parcelable {
    public String mContent;                 //词、字
    public int mStartIndex;                 //表示在正文中的开始位置
    public int mEndIndex;                   //表示在正文中的截止位置
    public int mErrorType;                  //错误类型：1：漏读；4：提示词
    /**
     * -1 means unscored; getHighlightColor then falls back to the very-good color.
     */
    public double mScore = -1;              //得分，默认 -1

    /**
     * Static cache; a zero LEAK_RECITE_COLOR marks it as not yet loaded.
     */
    private static int LEAK_RECITE_COLOR;    //漏读颜色
    private static int RECITE_TIP_COLOR;    //提示词颜色
    private static int RECITE_VERY_GOOD_COLOR;  // >= 4
    private static int RECITE_GOOD_COLOR;  //3-4
    private static int RECITE_POOL_COLOR;  // 0-3

    public static final Creator<WordDetail> CREATOR = new Creator<WordDetail>() {
        @Override
        public WordDetail createFromParcel(Parcel in) {
            return new WordDetail(in);
        }

        @Override
        public WordDetail[] newArray(int size) {
            return new WordDetail[size];
        }
    };

    public WordDetail() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other corrupts unparcelled objects.
     */
    protected WordDetail(Parcel in) {
        mContent = in.readString();
        mStartIndex = in.readInt();
        mEndIndex = in.readInt();
        mErrorType = in.readInt();
        mScore = in.readDouble();
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public void setEndIndex(int endIndex) {
        mEndIndex = endIndex;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public void setErrorType(int errorType) {
        mErrorType = errorType;
    }

    public double getScore() {
        return mScore;
    }

    public void setScore(double score) {
        mScore = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContent);
        dest.writeInt(mStartIndex);
        dest.writeInt(mEndIndex);
        dest.writeInt(mErrorType);
        dest.writeDouble(mScore);
    }
    /**
     * 从资源中读取高亮颜色，只在尚未读取时读取一次
     */
    private void initColor(Context context) {
        // With a null Context nothing loads, so before the first load every color is 0 and
        // getHighlightColor returns 0.
        if (context == null) {
            return;
        }
        if (LEAK_RECITE_COLOR != 0) {
            return;
        }
        LEAK_RECITE_COLOR = ContextCompat.getColor(context, R.color.color_leaky_recite);
        RECITE_TIP_COLOR = ContextCompat.getColor(context, R.color.color_recite_tip);

        RECITE_VERY_GOOD_COLOR = ContextCompat.getColor(context, R.color.recite_very_good);
        RECITE_GOOD_COLOR = ContextCompat.getColor(context, R.color.recite_good);
        RECITE_POOL_COLOR = ContextCompat.getColor(context, R.color.recite_poor);
    }

    public int getHighlightColor(Context context) {
        initColor(context);
        double score = getScore();
        int errorType = getErrorType();
        int color;
        // Error type wins over score: a missed word scoring 4.5 still gets the missed color.
        // Example bands: 4.2 very good, 3.5 good, 2.9 poor, -1 none.
        if (errorType == 1) {
            color = LEAK_RECITE_COLOR;
        } else if (errorType == 4) {
            color = RECITE_TIP_COLOR;
        } else if (score >= 4) {
            color = RECITE_VERY_GOOD_COLOR;
        } else if (score >= 3) {
            color = RECITE_GOOD_COLOR;
        } else if (score >= 0) {
            color = RECITE_POOL_COLOR;
        } else {
            color = 0;
        }
        // A color resolving to 0, from a negative score or an unloaded cache, is replaced by the
        // very-good color.
        if (color == 0) {
            color = RECITE_VERY_GOOD_COLOR;
        }
        return color;
    }

    /**
     * Same test getHighlightColor uses to choose the tip color.
     */
    public boolean isReciteTip() {
        return getErrorType() == 4;
    }

    public boolean isIsMissing() {
        return mErrorType == 1;
    }
}

/*
 * Holds a subjective question's answer as a list of images and carries it through a Parcel. The
 * outer model writes the base fields and then a typed list, and its parcel constructor reads them
 * back in that order, rebuilding each element through ImageItem.CREATOR. Each ImageItem writes
 * width, height, path, thumbnail and the remote-path flag in a fixed order that its own parcel
 * constructor mirrors. Constructors that take no list leave mAnswers null, so callers of
 * getAnswers have to handle null as well as an empty list.
 */
package com.iflytek.icola.answer_card.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_utils.BitmapUtil;

import java.util.List;
import java.util.Objects;

public class SmallSubjectiveQuesModel extends BaseSmallQuesModel {

    private List<ImageItem> mAnswers;

    public SmallSubjectiveQuesModel() {
        super();
    }


    public SmallSubjectiveQuesModel(Parcel in) {
        super(in);
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.mAnswers = in.createTypedArrayList(ImageItem.CREATOR);
    }

    public static final Creator<SmallSubjectiveQuesModel> CREATOR = new Creator<SmallSubjectiveQuesModel>() {
        @Override
        public SmallSubjectiveQuesModel createFromParcel(Parcel in) {
            return new SmallSubjectiveQuesModel(in);
        }

        @Override
        public SmallSubjectiveQuesModel[] newArray(int size) {
            return new SmallSubjectiveQuesModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.mAnswers);
    }

    public SmallSubjectiveQuesModel(int type, boolean isTeacher, List<ImageItem> answers) {
        super(type, isTeacher);
        this.mAnswers = answers;
    }

    /**
     * No answer list is given, so mAnswers stays null until setAnswers is called.
     */
    public SmallSubjectiveQuesModel(int type, int blankCount, boolean isTeacher) {
        super(type, blankCount, isTeacher);
    }

    public SmallSubjectiveQuesModel(int type, int blankCount, boolean isTeacher, List<ImageItem> answers) {
        super(type, blankCount, isTeacher);
        this.mAnswers = answers;
    }

    public List<ImageItem> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(List<ImageItem> answers) {
        mAnswers = answers;
    }

    public static final class ImageItem implements Parcelable {
        // 图片宽度
        private int mWidth;
        // 图片高度
        private int mHeight;
        // 图片路径
        private String mPath;
        // 图片缩略图
        private String mThumbnail;
        // 图片路径是否是远程路径
        private transient boolean isUrlPath;

        /**
         * Width and height are measured from the file at the path, with Point.x as width and
         * Point.y as height; the path is marked as local and the thumbnail is left null.
         */
        public ImageItem(String path) {
            Point size = BitmapUtil.getBitmapSize(path);
            mWidth = size.x;
            mHeight = size.y;
            this.mPath = path;
            this.isUrlPath = false;
        }

        public ImageItem(int width, int height, String path, boolean isUrlPath) {
            this.mWidth = width;
            this.mHeight = height;
            this.mPath = path;
            this.isUrlPath = isUrlPath;
        }

        public ImageItem(int width, int height, String path, String thumbnail, boolean isUrlPath) {
            this.mWidth = width;
            this.mHeight = height;
            this.mPath = path;
            this.mThumbnail = thumbnail;
            this.isUrlPath = isUrlPath;
        }

        /**
         * Reads in exactly the order writeToParcel writes: width, height, path, thumbnail, then
         * the flag as a byte where any nonzero value means true.
         */
        protected ImageItem(Parcel in) {
            this.mWidth = in.readInt();
            this.mHeight = in.readInt();
            this.mPath = in.readString();
            this.mThumbnail = in.readString();
            this.isUrlPath = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mWidth);
            dest.writeInt(this.mHeight);
            dest.writeString(this.mPath);
            dest.writeString(this.mThumbnail);
            // The boolean is stored as one byte, 1 for true and 0 for false, matching the read in
            // the parcel constructor.
            dest.writeByte(this.isUrlPath ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel source) {
                return new ImageItem(source);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };

        public int getWidth() {
            return this.mWidth;
        }

        public int getHeight() {
            return this.mHeight;
        }

        public String getPath() {
            return this.mPath;
        }

        public boolean isUrlPath() {
            return isUrlPath;
        }

        public void setPath(String path) {
            this.mPath = path;
        }

        public void setIsUrlPath(boolean isUrlPath) {
            this.isUrlPath = isUrlPath;
        }

        public void setThumbnail(String thumbnail) {
            this.mThumbnail = thumbnail;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        /**
         * Two items are equal only when all five fields match, the transient flag included, so a
         * local and a remote item with the same path and size are different. hashCode hashes the
         * same five fields, so equal items always get equal hashes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageItem imageItem = (ImageItem) o;
            return mWidth == imageItem.mWidth && mHeight == imageItem.mHeight && isUrlPath == imageItem.isUrlPath && Objects.equals(mPath, imageItem.mPath) && Objects.equals(mThumbnail, imageItem.mThumbnail);
        }

        @Override
        public int hashCode() {

            return Objects.hash(mWidth, mHeight, mPath, isUrlPath, mThumbnail);
        }
    }

}

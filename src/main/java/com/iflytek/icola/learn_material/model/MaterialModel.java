/*
 * Serves two roles. Gson fills weike and document from the server answer, and setters fill the row
 * fields (itemType, itemDetailType, itemSize, firstItem and the file fields). It travels through a
 * Parcel as a single JSON string, so unparcelling rebuilds it with Gson and keeps every field Gson
 * writes, both lists included. The top-level Cover and MaterialFile.Cover are separate classes of
 * the same shape, so a row's cover cannot take a file's cover object directly.
 */
package com.iflytek.icola.learn_material.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import java.util.List;

/**
 * A homework's learning materials as the server sends them (micro-lessons in weike, documents in
 * document), and also one row of the materials list built from them: itemType says the row kind
 * (101 group header, 102 divider, 103 item), itemDetailType the group (1 micro-lessons,
 * 2 documents), itemSize the group's count, and an item row carries its file's fields.
 */
public class MaterialModel implements Parcelable {

    /**
     * Reads back the one string that writeToParcel wrote and parses it as JSON, so the two sides
     * must stay in step; if the string read is null, Gson returns a null model.
     */
    public static final Creator<MaterialModel> CREATOR = new Creator<MaterialModel>() {
        @Override
        public MaterialModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), MaterialModel.class);
        }

        @Override
        public MaterialModel[] newArray(int size) {
            return new MaterialModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing but a string is written, so there are no file descriptors to report.
        return 0;
    }

    /** Parcelled as its JSON form, nested parts included. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields that Gson leaves out, such as static or transient ones, do not survive the trip.
        dest.writeString(new Gson().toJson(this));
    }
    /**
     * Null when the JSON has no such key.
     */
    private List<WeiKe> weike;
    private List<Document> document;

    /**
     * Defaults to 0, which is none of the row kinds, until a setter assigns one.
     */
    private int itemType;
    private int itemDetailType;
    private int itemSize;
    private boolean firstItem;
    private String name;
    private String materialType;
    private int fileType;
    private String content;
    private long fileSize;
    private int length;
    private long createTime;
    /**
     * Of the top-level Cover type, so a file's cover has to be rebuilt into a new Cover from its
     * url, width and height.
     */
    private Cover cover;

    public List<WeiKe> getWeike() {
        return weike;
    }

    public List<Document> getDocument() {
        return document;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemDetailType() {
        return itemDetailType;
    }

    public void setItemDetailType(int itemDetailType) {
        this.itemDetailType = itemDetailType;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    /**
     * The row-side cover: it has setters for all three fields but a getter only for url.
     */
    public static class Cover {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** A material file as the server sends it: a micro-lesson and a document carry the same fields. */
    public static class MaterialFile {
        /**
         * Filled only by JSON parsing: these fields have getters and no setters.
         */
        private String name;
        private String materialType;
        private int fileType;
        private String content;
        private long fileSize;
        private int length;
        private long createTime;
        private Cover cover;

        public String getName() {
            return name;
        }

        public String getMaterialType() {
            return materialType;
        }

        public int getFileType() {
            return fileType;
        }

        public String getContent() {
            return content;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getLength() {
            return length;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Cover getCover() {
            return cover;
        }

        /**
         * Same shape as the top-level Cover but a separate class, with getters only.
         */
        public static class Cover {
            private String url;
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

    /** A micro-lesson. */
    public static class WeiKe extends MaterialFile {
    }

    /** A document. */
    public static class Document extends MaterialFile {
    }
}

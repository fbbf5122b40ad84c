/*
 * Extends the shared card fields with the media a card can carry: an audio item, an image list, a
 * video item, and a web url with its page title. writeToParcel appends these five after the base
 * fields, and the Parcel constructor reads them back in that exact order. Adding a field therefore
 * means changing both at the same place. Audio, images and video have getters only, while url and
 * pageTitle also have setters.
 */
package com.iflytek.icola.class_circle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_common.model.ClassCircleAudioItem;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_common.model.ClassCircleVideoItem;

import java.util.List;

/**
 * 家长圈通知和分享带素材分享卡片信息封装
 */
public class NotificationShareClassCircleDataModel extends BaseClassCircleDataModel {
    /**
     * 声音素材
     */
    private ClassCircleAudioItem classCircleAudioItem;
    /**
     * 图片素材列表
     */
    private List<ClassCircleImageItem> imageList;
    /**
     * 视频素材
     */
    private ClassCircleVideoItem classCircleVideoItem;
    /**
     * web url
     */
    private String url;
    private String pageTitle;

    public NotificationShareClassCircleDataModel(String circleId, int position, boolean isReset, String headPic, String userId, String userName, long createTime, String textContent, ClassCircleAudioItem classCircleAudioItem, List<ClassCircleImageItem> imageList, ClassCircleVideoItem classCircleVideoItem, String url, String pageTitle) {
        super(circleId, position, isReset, headPic, userId, userName, createTime, textContent);
        this.classCircleAudioItem = classCircleAudioItem;
        this.imageList = imageList;
        this.classCircleVideoItem = classCircleVideoItem;
        this.url = url;
        this.pageTitle = pageTitle;
    }

    public ClassCircleAudioItem getClassCircleAudioItem() {
        return classCircleAudioItem;
    }

    public List<ClassCircleImageItem> getImageList() {
        return imageList;
    }

    public ClassCircleVideoItem getClassCircleVideoItem() {
        return classCircleVideoItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.classCircleAudioItem, flags);
        // writeTypedList writes the length and then each image. A null list is written as a marker
        // that createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(this.imageList);
        dest.writeParcelable(this.classCircleVideoItem, flags);
        dest.writeString(this.url);
        dest.writeString(this.pageTitle);
    }

    protected NotificationShareClassCircleDataModel(Parcel in) {
        super(in);
        this.classCircleAudioItem = in.readParcelable(ClassCircleAudioItem.class
                .getClassLoader());
        // Rebuilds the images through ClassCircleImageItem.CREATOR. For example, a list of three
        // is read as the count 3 followed by three items.
        this.imageList = in.createTypedArrayList(ClassCircleImageItem.CREATOR);
        // Read after the image list because writeToParcel writes the video item after it.
        this.classCircleVideoItem = in.readParcelable(ClassCircleVideoItem.class
                .getClassLoader());
        this.url = in.readString();
        this.pageTitle = in.readString();
    }

    public static final Parcelable.Creator<NotificationShareClassCircleDataModel> CREATOR = new Parcelable.Creator<NotificationShareClassCircleDataModel>() {
        @Override
        public NotificationShareClassCircleDataModel createFromParcel(Parcel source) {
            return new NotificationShareClassCircleDataModel(source);
        }

        @Override
        public NotificationShareClassCircleDataModel[] newArray(int size) {
            return new NotificationShareClassCircleDataModel[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}

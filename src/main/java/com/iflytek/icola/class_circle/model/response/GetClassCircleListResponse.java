/*
 * Result of fetching class circle entries: data holds paging numbers and a list of DataBeanX. Each
 * DataBeanX is one entry with its author, three student lists, comments and an InfoBean of text,
 * media, file, journal and link content. Every nested type except DataBean defines equals and
 * hashCode field by field, so two entries are equal only when all fields match, down to pictures
 * and journal view counts. Lists inside them go through CollectionUtil helpers rather than
 * List.equals. StuBean also implements Parcelable, writing and reading its two strings in the same
 * order.
 */
package com.iflytek.icola.class_circle.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;
import java.util.Objects;

/**
 * {@link GetClassCircleListResponse}
 * <p>
 * 获取班级圈新鲜事（即获取班级圈列表）
 */
public class GetClassCircleListResponse extends BaseResponse {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Paging numbers plus the entries of one page; unlike the comments response, every field has a
     * setter as well as a getter.
     */
    public static class DataBean {

        private int pageSize;
        private int skip;
        private int page;
        private int totalCount;
        /**
         * Entries of this page; it stays null until something sets it, so readers must allow for
         * null.
         */
        private List<DataBeanX> data;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getSkip() {
            return skip;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * One class circle entry. equals checks every field, including the nested info and the
         * four lists, so an entry fetched twice compares equal only when none of that changed.
         * hashCode must keep using the same fields.
         */
        public static class DataBeanX {

            /**
             * The Gson annotation maps the JSON key circleid onto this camel-case field.
             */
            @SerializedName("circleid")
            private String circleId;
            private int type;
            private int subType;
            private String headpic;
            private String userid;
            private String username;
            /**
             * Three StuBean lists: totalstu and fav have setters, watchstu does not. All three
             * take part in equals through isListEqualIgnoreEmpty and in hashCode through
             * emptyToNull.
             */
            private List<StuBean> totalstu;
            private List<StuBean> fav;
            private List<StuBean> watchstu;
            private long createtime;
            /**
             * Kept apart from the comment list and with its own setter, so it can differ from
             * comment.size(); it counts in equals.
             */
            private int commentsnum;
            private boolean hasopen;
            /**
             * Equality of this list relies on CommentBean.equals for each element.
             */
            private List<CommentBean> comment;
            /**
             * Compared with Objects.equals, so equality reaches through InfoBean into every nested
             * bean it holds.
             */
            private DataBeanX.InfoBean info;

            public String getCircleId() {
                return circleId;
            }

            public int getType() {
                return type;
            }

            public int getSubType() {
                return subType;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getUserid() {
                return userid;
            }

            public DataBeanX.InfoBean getInfo() {
                return info;
            }

            public String getUsername() {
                return username;
            }

            public List<StuBean> getTotalstu() {
                return totalstu;
            }

            /**
             * These setters change fields that equals and hashCode read, so an entry must not be
             * changed while it sits in a hash-based collection, or it can no longer be found
             * there.
             */
            public void setTotalstu(List<StuBean> totalstu) {
                this.totalstu = totalstu;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public void setComment(List<CommentBean> comment) {
                this.comment = comment;
            }

            public int getCommentsnum() {
                return commentsnum;
            }

            public void setCommentsnum(int commentsnum) {
                this.commentsnum = commentsnum;
            }

            public List<StuBean> getFav() {
                return fav;
            }

            public void setFav(List<StuBean> fav) {
                this.fav = fav;
            }

            public List<StuBean> getWatchstu() {
                return watchstu;
            }

            public long getCreatetime() {
                return createtime;
            }

            public boolean isHasopen() {
                return hasopen;
            }

            @Override
            public boolean equals(Object o) {
                // The same reference returns true at once. Comparing getClass rather than using
                // instanceof means a subclass instance never equals a DataBeanX.
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                DataBeanX dataBeanX = (DataBeanX) o;
                // Primitives compare with ==, and strings and info with Objects.equals, so two
                // nulls are equal. hasopen is autoboxed for Objects.equals, which gives the same
                // result as ==. The four lists go through CollectionUtil.isListEqualIgnoreEmpty
                // while hashCode passes the same lists through emptyToNull, so changing one helper
                // without the other breaks the rule that equal objects share a hash code.
                return type == dataBeanX.type &&
                        subType == dataBeanX.subType &&
                        commentsnum == dataBeanX.commentsnum &&
                        createtime == dataBeanX.createtime &&
                        Objects.equals(circleId, dataBeanX.circleId) &&
                        Objects.equals(headpic, dataBeanX.headpic) &&
                        Objects.equals(userid, dataBeanX.userid) &&
                        Objects.equals(info, dataBeanX.info) &&
                        Objects.equals(username, dataBeanX.username) &&
                        Objects.equals(hasopen, dataBeanX.hasopen) &&
                        CollectionUtil.isListEqualIgnoreEmpty(totalstu, dataBeanX.totalstu) &&
                        CollectionUtil.isListEqualIgnoreEmpty(comment, dataBeanX.comment) &&
                        CollectionUtil.isListEqualIgnoreEmpty(fav, dataBeanX.fav) &&
                        CollectionUtil.isListEqualIgnoreEmpty(watchstu, dataBeanX.watchstu);
            }

            @Override
            public int hashCode() {
                // Objects.hash mixes all fourteen fields; each non-empty list contributes
                // List.hashCode, which depends on element order and on each element's own
                // hashCode, and an empty list counts as null, as in equals.
                return Objects.hash(circleId, type, subType, headpic, userid, info, username, CollectionUtil.emptyToNull(totalstu),
                        CollectionUtil.emptyToNull(comment), commentsnum, CollectionUtil.emptyToNull(fav), CollectionUtil.emptyToNull(watchstu), createtime, hasopen);
            }

            /**
             * A user id and name pair. equals and hashCode both use the two strings, so beans with
             * the same id but different names are unequal. CREATOR lets it travel in a Parcel.
             */
            public static class StuBean implements Parcelable {

                private String userid;
                private String username;

                public StuBean(String userid, String username) {
                    this.userid = userid;
                    this.username = username;
                }

                public String getUserid() {
                    return userid;
                }

                public String getUsername() {
                    return username;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;
                    StuBean stuBean = (StuBean) o;
                    return Objects.equals(userid, stuBean.userid) &&
                            Objects.equals(username, stuBean.username);
                }

                @Override
                public int hashCode() {
                    return Objects.hash(userid, username);
                }

                @Override
                public int describeContents() {
                    // 0 means the parcel holds no file descriptors; only two strings are written.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes userid then username. The Parcel constructor reads in this same
                    // order, so a new field must be added at the same position in both.
                    dest.writeString(this.userid);
                    dest.writeString(this.username);
                }

                /**
                 * Leaves both fields null.
                 */
                public StuBean() {
                }

                /**
                 * Reads userid then username, mirroring writeToParcel.
                 */
                protected StuBean(Parcel in) {
                    this.userid = in.readString();
                    this.username = in.readString();
                }

                /**
                 * Parcelable requires this static CREATOR. createFromParcel delegates to the
                 * Parcel constructor, and newArray returns an array of nulls of the given size.
                 */
                public static final Parcelable.Creator<StuBean> CREATOR = new Parcelable.Creator<StuBean>() {
                    @Override
                    public StuBean createFromParcel(Parcel source) {
                        return new StuBean(source);
                    }

                    @Override
                    public StuBean[] newArray(int size) {
                        return new StuBean[size];
                    }
                };
            }

            /**
             * The content of one entry: text, video, audio, pictures, a file, a journal, a link
             * url and its page title, any of which may be null. equals checks all eight,
             * delegating to the nested beans' own equals. hashCode uses the same eight, with
             * picture passed through emptyToNull to match the isListEqualIgnoreEmpty check.
             */
            public static class InfoBean {
                private String text;
                private VideoBean video;
                private AudioBean audio;
                private List<PictureBean> picture;
                private MaterialBean file;
                private String url;
                private Periodical journal; // 期刊
                private String pageTitle;   // 外链页的标题

                public String getText() {
                    return text;
                }

                public DataBeanX.InfoBean.AudioBean getAudio() {
                    return audio;
                }

                public DataBeanX.InfoBean.VideoBean getVideo() {
                    return video;
                }

                public List<DataBeanX.InfoBean.PictureBean> getPicture() {
                    return picture;
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    // The getClass check lets only exact InfoBean instances compare equal;
                    // MaterialBean and Periodical below use instanceof instead.
                    if (o == null || getClass() != o.getClass()) return false;
                    InfoBean infoBean = (InfoBean) o;
                    return Objects.equals(text, infoBean.text) &&
                            Objects.equals(audio, infoBean.audio) &&
                            Objects.equals(video, infoBean.video) &&
                            Objects.equals(file, infoBean.file) &&
                            Objects.equals(journal, infoBean.journal) &&
                            Objects.equals(url, infoBean.url) &&
                            Objects.equals(pageTitle, infoBean.pageTitle) &&
                            CollectionUtil.isListEqualIgnoreEmpty(picture, infoBean.picture);
                }

                @Override
                public int hashCode() {
                    // The field order differs from equals; only the set of fields has to match for
                    // equal objects to share a hash code.
                    return Objects.hash(text, audio, video, CollectionUtil.emptyToNull(picture), file, journal, url, pageTitle);
                }

                public Periodical getJournal() {
                    return journal;
                }

                public void setJournal(Periodical journal) {
                    this.journal = journal;
                }

                public void setFile(MaterialBean file) {
                    this.file = file;
                }

                public MaterialBean getFile() {
                    return file;
                }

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

                /**
                 * The value held by InfoBean.file: name, pattern, size, url and two resource ids,
                 * each with a getter and setter. All six take part in equals and hashCode.
                 */
                public static class MaterialBean {

                    private String name;
                    private int pattern;
                    private long size;
                    private String url;
                    // 资源id
                    private String resourceId;
                    // 资源来源id
                    private String sharetaskId;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getPattern() {
                        return pattern;
                    }

                    public void setPattern(int pattern) {
                        this.pattern = pattern;
                    }

                    public long getSize() {
                        return size;
                    }

                    public void setSize(long size) {
                        this.size = size;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        // instanceof instead of getClass, so an instance of a MaterialBean
                        // subclass can compare equal to a MaterialBean. null fails instanceof, so
                        // no separate null check is needed.
                        if (!(o instanceof MaterialBean)) return false;
                        MaterialBean that = (MaterialBean) o;
                        return pattern == that.pattern &&
                                size == that.size &&
                                Objects.equals(name, that.name) &&
                                Objects.equals(url, that.url) &&
                                Objects.equals(resourceId, that.resourceId) &&
                                Objects.equals(sharetaskId, that.sharetaskId);
                    }

                    @Override
                    public int hashCode() {
                        return Objects.hash(name, pattern, size, url, resourceId, sharetaskId);
                    }

                    public String getResourceId() {
                        return resourceId;
                    }

                    public void setResourceId(String resourceId) {
                        this.resourceId = resourceId;
                    }

                    public String getSharetaskId() {
                        return sharetaskId;
                    }

                    public void setSharetaskId(String sharetaskId) {
                        this.sharetaskId = sharetaskId;
                    }
                }

                /**
                 * The value held by InfoBean.journal. All six fields, viewCount included, take
                 * part in equals and hashCode. A journal whose view count changes between fetches
                 * therefore no longer equals its earlier copy, and neither do the InfoBean and
                 * DataBeanX holding it.
                 */
                public static class Periodical {

                    private String journalId;
                    private int journalNum;
                    private String journalTitle;
                    private long publishTime;
                    private String coverUrl;
                    private int viewCount;

                    public String getJournalId() {
                        return journalId;
                    }

                    public void setJournalId(String journalId) {
                        this.journalId = journalId;
                    }

                    public int getJournalNum() {
                        return journalNum;
                    }

                    public void setJournalNum(int journalNum) {
                        this.journalNum = journalNum;
                    }

                    public String getJournalTitle() {
                        return journalTitle;
                    }

                    public void setJournalTitle(String journalTitle) {
                        this.journalTitle = journalTitle;
                    }

                    public long getPublishTime() {
                        return publishTime;
                    }

                    public void setPublishTime(long publishTime) {
                        this.publishTime = publishTime;
                    }

                    public String getCoverUrl() {
                        return coverUrl;
                    }

                    public void setCoverUrl(String coverUrl) {
                        this.coverUrl = coverUrl;
                    }

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        // Uses instanceof, as MaterialBean does, so null returns false here too.
                        if (!(o instanceof Periodical)) return false;
                        Periodical that = (Periodical) o;
                        return journalNum == that.journalNum &&
                                publishTime == that.publishTime &&
                                Objects.equals(journalId, that.journalId) &&
                                Objects.equals(journalTitle, that.journalTitle) &&
                                Objects.equals(coverUrl, that.coverUrl) &&
                                viewCount == that.viewCount;
                    }

                    @Override
                    public int hashCode() {
                        return Objects.hash(journalId, journalNum, journalTitle, publishTime, coverUrl, viewCount);
                    }

                    public int getViewCount() {
                        return viewCount;
                    }

                    public void setViewCount(int viewCount) {
                        this.viewCount = viewCount;
                    }
                }

                /**
                 * A url and an int time. equals uses getClass, so only exact AudioBean instances
                 * match, and hashCode hashes the same two fields.
                 */
                public static class AudioBean {

                    private String url;
                    private int time;

                    public int getTime() {
                        return time;
                    }

                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        if (o == null || getClass() != o.getClass()) return false;
                        AudioBean audioBean = (AudioBean) o;
                        return time == audioBean.time &&
                                Objects.equals(url, audioBean.url);
                    }

                    @Override
                    public int hashCode() {
                        return Objects.hash(time, url);
                    }
                }

                /**
                 * All four fields are compared in equals and hashed in hashCode, so equal videos
                 * share a hash code.
                 */
                public static class VideoBean {
                    private int w;
                    private int h;
                    private String coverUrl;
                    private String url;

                    public int getW() {
                        return w;
                    }

                    public int getH() {
                        return h;
                    }

                    public String getCoverUrl() {
                        return coverUrl;
                    }

                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        if (o == null || getClass() != o.getClass()) return false;
                        VideoBean videoBean = (VideoBean) o;
                        return w == videoBean.w &&
                                h == videoBean.h &&
                                Objects.equals(coverUrl, videoBean.coverUrl) &&
                                Objects.equals(url, videoBean.url);
                    }

                    @Override
                    public int hashCode() {
                        return Objects.hash(w, h, coverUrl, url);
                    }
                }

                /**
                 * Stored in the InfoBean.picture list. Two pictures are equal only with matching
                 * w, h, url and thumbUrl, and InfoBean compares the whole list through
                 * CollectionUtil.isListEqualIgnoreEmpty.
                 */
                public static class PictureBean {
                    private int w;
                    private int h;
                    private String url;
                    private String thumbUrl;

                    public int getW() {
                        return w;
                    }

                    public int getH() {
                        return h;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public String getThumbUrl() {
                        return thumbUrl;
                    }

                    @Override
                    public boolean equals(Object o) {
                        if (this == o) return true;
                        if (o == null || getClass() != o.getClass()) return false;
                        PictureBean pictureBean = (PictureBean) o;
                        return w == pictureBean.w &&
                                h == pictureBean.h &&
                                Objects.equals(url, pictureBean.url) &&
                                Objects.equals(thumbUrl, pictureBean.thumbUrl);
                    }

                    @Override
                    public int hashCode() {
                        return Objects.hash(w, h, url, thumbUrl);
                    }
                }
            }
        }
    }
}

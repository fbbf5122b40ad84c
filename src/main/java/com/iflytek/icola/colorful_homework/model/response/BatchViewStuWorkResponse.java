/*
 * Holds a response whose data is a list of per-student submission records (DataBean), filled from
 * JSON and carried between Android components as Parcelables. Each DataBean nests lists of
 * FavBean, QuesBean (which holds an InfoBean and its own list) and CommentBean. Each type writes
 * its fields to a Parcel and reads them back in the same fixed sequence. Several DataBean fields
 * sit outside that sequence and fall back to their defaults after a round trip. Equality for each
 * type covers a chosen subset of its fields, not all of them.
 */
package com.iflytek.icola.colorful_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BatchViewStuWorkResponse extends BaseResponse {

    public static final int ERROR_NO_EXIST_BY_TEA = -2001;

    /**
     * Null when the JSON has no data key; getData hands back this same list object, so changes a
     * caller makes to it show up here.
     */
    private List<DataBean> data;


    public List<DataBean> getData() {
        return data;
    }

    /**
     * Plain holder with public fields and no Parcelable support, reached through
     * DataBean.aiComBaseInfo, which is never written to the parcel.
     */
    public static class AiComBaseInfo {
        public String title;
        public int wordCount;
        public int aiLevel;
        public String content;
    }


    /**
     * One student's entry. Every field between the Parcel constructor and writeToParcel must keep
     * the same position in both, or every later field reads the wrong bytes.
     */
    public static class DataBean implements Parcelable {

        private String studentid;
        private long submittime;
        /**
         * Gson matches JSON keys to field names case-sensitively, so without this annotation a
         * JSON key endTime would leave endtime at 0; the other fields use their own names as keys.
         */
        @SerializedName("endTime")
        private long endtime;
        private double level;
        private String studentname;
        private boolean selfFav;
        private String headpic;
        private int openType;
        private ArrayList<QuesBean> ques;
        private List<FavBean> fav;
        private List<BatchViewStuWorkResponse.DataBean.CommentBean> comment;
        private List<com.iflytek.icola.clock_homework.model.CommentBean> discuss;
        private int commentnum;
        private String title;

        private List<String> errorWord;
        private double rightRate;
        private double classRightRate;
        /**
         * Public and also exposed through getAiRightRate and setAiRightRate; all three paths touch
         * the same field.
         */
        public double aiRightRate;

        private int excuteTime;
        private int sumQues;
        private int rightQues;

        private int judgeQues;

        /**
         * Android's Parcelable contract needs this static CREATOR; createFromParcel hands off to
         * the protected Parcel constructor, and newArray returns an array of nulls of the
         * requested size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel parcel) {
                return new DataBean(parcel);
            }

            @Override
            public DataBean[] newArray(int i) {
                return new DataBean[i];
            }
        };

        /**
         * Gson can build instances through this no-arg constructor, so field initializers such as
         * showType = 1 take effect; every other field keeps its Java default until set.
         */
        public DataBean() {

        }

        /**
         * Reads in exactly the order writeToParcel writes. favnums and example are declared
         * further down the class but sit eighth and fourteenth in the stream. Field initializers
         * still run before this body, so showType comes back as 1, and currentId, the UI flags and
         * aiComBaseInfo come back null or false, whatever they held when written.
         */
        protected DataBean(Parcel in) {
            studentid = in.readString();
            submittime = in.readLong();
            endtime = in.readLong();
            level = in.readDouble();
            studentname = in.readString();
            // The boolean travels as one byte: any nonzero value reads as true, matching the 1 or
            // 0 written for selfFav.
            selfFav = in.readByte() != 0;
            title = in.readString();
            favnums = in.readInt();
            headpic = in.readString();
            openType = in.readInt();
            // createTypedArrayList gives null when the writer passed a null list, so ques, fav,
            // comment and discuss keep their null-versus-empty state across the round trip.
            ques = in.createTypedArrayList(QuesBean.CREATOR);
            fav = in.createTypedArrayList(FavBean.CREATOR);
            // The simple name CommentBean resolves here to the nested DataBean.CommentBean. The
            // discuss list just below uses the separately imported clock_homework CommentBean and
            // its own CREATOR.
            comment = in.createTypedArrayList(CommentBean.CREATOR);
            example = in.readByte() != 0;
            discuss = in.createTypedArrayList(com.iflytek.icola.clock_homework.model.CommentBean.CREATOR);
            commentnum = in.readInt();
            errorWord = in.createStringArrayList();
            rightRate = in.readDouble();
            classRightRate = in.readDouble();
            aiRightRate = in.readDouble();
            excuteTime = in.readInt();
            sumQues = in.readInt();
            rightQues = in.readInt();
            judgeQues = in.readInt();
        }

        /**
         * Write order must match the Parcel constructor field for field. Any field added to one
         * side without the other shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(studentid);
            dest.writeLong(submittime);
            dest.writeLong(endtime);
            dest.writeDouble(level);
            dest.writeString(studentname);
            // Written as 1 or 0 so the constructor's test against zero turns it back into a
            // boolean.
            dest.writeByte((byte) (selfFav ? 1 : 0));
            dest.writeString(title);
            dest.writeInt(favnums);
            dest.writeString(headpic);
            dest.writeInt(openType);
            dest.writeTypedList(ques);
            dest.writeTypedList(fav);
            dest.writeTypedList(comment);
            dest.writeByte((byte) (example ? 1 : 0));
            dest.writeTypedList(discuss);
            dest.writeInt(commentnum);
            dest.writeStringList(errorWord);
            dest.writeDouble(rightRate);
            dest.writeDouble(classRightRate);
            dest.writeDouble(aiRightRate);
            dest.writeInt(excuteTime);
            dest.writeInt(sumQues);
            dest.writeInt(rightQues);
            dest.writeInt(judgeQues);
        }

        /**
         * Returns 0 because no field carries a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isExample() {
            return example;
        }

        public void setExample(boolean example) {
            this.example = example;
        }

        /**
         * Declared late but parcelled as a byte right after the comment list; equals and hashCode
         * leave it out.
         */
        private boolean example;

        public String getStudentid() {
            return studentid;
        }

        public long getSubmittime() {
            return submittime;
        }

        public long getEndtime() {
            return endtime;
        }

        public double getLevel() {
            return level;
        }

        public String getStudentname() {
            return studentname;
        }

        public boolean isSelfFav() {
            return selfFav;
        }

        public String getTitle() {
            return title;
        }

        public int getFavnums() {
            return favnums;
        }

        /**
         * Parcelled directly after title, even though it is declared here.
         */
        private int favnums;

        public String getHeadpic() {
            return headpic;
        }

        public int getOpenType() {
            return openType;
        }

        /**
         * Typed as ArrayList rather than List, matching the field and setQues.
         */
        public ArrayList<QuesBean> getQues() {
            return ques;
        }

        public List<FavBean> getFav() {
            return fav;
        }

        public void setStudentid(String studentid) {
            this.studentid = studentid;
        }

        public void setSubmittime(long submittime) {
            this.submittime = submittime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setLevel(double level) {
            this.level = level;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }

        public void setSelfFav(boolean selfFav) {
            this.selfFav = selfFav;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFavnums(int favnums) {
            this.favnums = favnums;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setOpenType(int openType) {
            this.openType = openType;
        }

        public void setQues(ArrayList<QuesBean> ques) {
            this.ques = ques;
        }

        public void setFav(List<FavBean> fav) {
            this.fav = fav;
        }

        public List<String> getErrorWord() {
            return errorWord;
        }

        public void setErrorWord(List<String> errorWord) {
            this.errorWord = errorWord;
        }

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public double getAiRightRate() {
            return aiRightRate;
        }

        public void setAiRightRate(double aiRightRate) {
            this.aiRightRate = aiRightRate;
        }

        public int getExcuteTime() {
            return excuteTime;
        }

        public void setExcuteTime(int excuteTime) {
            this.excuteTime = excuteTime;
        }

        public int getSumQues() {
            return sumQues;
        }

        public void setSumQues(int sumQues) {
            this.sumQues = sumQues;
        }

        public int getRightQues() {
            return rightQues;
        }

        public void setRightQues(int rightQues) {
            this.rightQues = rightQues;
        }

        public int getJudgeQues() {
            return judgeQues;
        }

        public void setJudgeQues(int judgeQues) {
            this.judgeQues = judgeQues;
        }

        /**
         * Two entries count as equal when their ids, times, level, names, title, favourite state
         * and count, head picture, openType and the four lists match. errorWord, commentnum, every
         * rate, the question counts, example, currentId and the UI fields are ignored. level uses
         * Double.compare, so two NaN values match while 0.0 and -0.0 do not. The lists are
         * compared through CollectionUtil.isListEqual.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return submittime == dataBean.submittime &&
                    endtime == dataBean.endtime &&
                    Double.compare(dataBean.level, level) == 0 &&
                    selfFav == dataBean.selfFav &&
                    favnums == dataBean.favnums &&
                    openType == dataBean.openType &&
                    Objects.equals(studentid, dataBean.studentid) &&
                    Objects.equals(studentname, dataBean.studentname) &&
                    Objects.equals(title, dataBean.title) &&
                    Objects.equals(headpic, dataBean.headpic) &&
                    CollectionUtil.isListEqual(ques, dataBean.ques) &&
                    CollectionUtil.isListEqual(fav, dataBean.fav) &&
                    CollectionUtil.isListEqual(comment, dataBean.comment) &&
                    CollectionUtil.isListEqual(discuss, dataBean.discuss);

        }

        /**
         * Hashes the same fourteen fields that equals compares, so entries that differ only in
         * ignored fields share a hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(studentid, submittime, endtime, level, studentname, selfFav, title, favnums, headpic, openType, ques, fav, comment, discuss);
        }

        public List<BatchViewStuWorkResponse.DataBean.CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<BatchViewStuWorkResponse.DataBean.CommentBean> comment) {
            this.comment = comment;
        }

        public void setDiscuss(List<com.iflytek.icola.clock_homework.model.CommentBean> discuss) {
            this.discuss = discuss;
        }

        public List<com.iflytek.icola.clock_homework.model.CommentBean> getDiscuss() {
            return discuss;
        }

        public void setCommentnum(int commentnum) {
            this.commentnum = commentnum;
        }

        public int getCommentnum() {
            return commentnum;
        }


        public double getClassRightRate() {
            return classRightRate;
        }

        public void setClassRightRate(double classRightRate) {
            this.classRightRate = classRightRate;
        }

        /**
         * A (userid, displayname) pair. It is parcelled in declaration order, and equality and
         * hash use both strings.
         */
        public static class FavBean implements Parcelable {

            private String userid;
            private String displayname;

            public static final Creator<FavBean> CREATOR = new Creator<FavBean>() {
                @Override
                public FavBean createFromParcel(Parcel in) {
                    return new FavBean(in);
                }

                @Override
                public FavBean[] newArray(int size) {
                    return new FavBean[size];
                }
            };

            public FavBean() {

            }

            /**
             * Stores both values as given; null is accepted for either.
             */
            public FavBean(String userid, String displayname) {
                this.userid = userid;
                this.displayname = displayname;
            }

            /**
             * Reads userid then displayname, the same order writeToParcel writes them.
             */
            protected FavBean(Parcel in) {
                userid = in.readString();
                displayname = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userid);
                dest.writeString(displayname);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getUserid() {
                return userid;
            }

            public String getDisplayname() {
                return displayname;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
            }

            /**
             * Objects.equals makes the comparison null-safe, so two pairs with both fields null
             * are equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                FavBean favBean = (FavBean) o;
                return Objects.equals(userid, favBean.userid) &&
                        Objects.equals(displayname, favBean.displayname);
            }

            @Override
            public int hashCode() {
                return Objects.hash(userid, displayname);
            }
        }

        /**
         * One resource item. Its parcel stream runs resourceType, sourceUrl, resourceSort,
         * timelength, transcodeStatus, info, handPicUrl, status, then the nested ques list. equals
         * and hashCode ignore transcodeStatus, handPicUrl, status and the nested list.
         */
        public static class QuesBean implements Parcelable {

            private int resourceType;
            private String sourceUrl;
            private int resourceSort;
            private int timelength;
            private int transcodeStatus;

            public static final Creator<QuesBean> CREATOR = new Creator<QuesBean>() {
                @Override
                public QuesBean createFromParcel(Parcel in) {
                    return new QuesBean(in);
                }

                @Override
                public QuesBean[] newArray(int size) {
                    return new QuesBean[size];
                }
            };

            public QuesBean() {

            }

            /**
             * Must stay in step with writeToParcel below, including the later-declared info,
             * handPicUrl, status and ques fields.
             */
            protected QuesBean(Parcel in) {
                resourceType = in.readInt();
                sourceUrl = in.readString();
                resourceSort = in.readInt();
                timelength = in.readInt();
                transcodeStatus = in.readInt();
                // readParcelable first reads the class name written by writeParcelable, so it
                // needs a class loader that can find InfoBean. A null info written out comes back
                // as null.
                info = in.readParcelable(InfoBean.class.getClassLoader());
                handPicUrl = in.readString();
                status = in.readInt();
                // Rebuilds the nested list with BatchRapidCorrectingBean's CREATOR; a null list
                // stays null.
                ques = in.createTypedArrayList(BatchRapidCorrectingBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(resourceType);
                dest.writeString(sourceUrl);
                dest.writeInt(resourceSort);
                dest.writeInt(timelength);
                dest.writeInt(transcodeStatus);
                // Writes the class name before the contents so readParcelable can rebuild
                // InfoBean; flags are passed through unchanged.
                dest.writeParcelable(info, flags);
                dest.writeString(handPicUrl);
                dest.writeInt(status);
                dest.writeTypedList(ques);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public int getTranscodeStatus() {
                return transcodeStatus;
            }

            public void setTranscodeStatus(int transcodeStatus) {
                this.transcodeStatus = transcodeStatus;
            }


            public int getResourceType() {
                return resourceType;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }

            public int getResourceSort() {
                return resourceSort;
            }

            public int getTimelength() {
                return timelength;
            }

            public void setTimelength(int timelength) {
                this.timelength = timelength;
            }

            public InfoBean getInfo() {
                return info;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public void setSourceUrl(String sourceUrl) {
                this.sourceUrl = sourceUrl;
            }

            public void setResourceSort(int resourceSort) {
                this.resourceSort = resourceSort;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            /**
             * Two items match on type, sort order, length, URL and info. Items that differ only in
             * transcodeStatus, handPicUrl, status or the nested list count as equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                QuesBean quesBean = (QuesBean) o;
                return resourceType == quesBean.resourceType &&
                        resourceSort == quesBean.resourceSort &&
                        timelength == quesBean.timelength &&
                        Objects.equals(sourceUrl, quesBean.sourceUrl) &&
                        Objects.equals(info, quesBean.info);
            }

            @Override
            public int hashCode() {
                return Objects.hash(resourceType, sourceUrl, resourceSort, timelength, info);
            }

            /**
             * Declared after the methods but parcelled sixth, between transcodeStatus and
             * handPicUrl.
             */
            private InfoBean info;

            /**
             * Two ints, h and w, and two strings. All four are parcelled in declaration order and
             * all take part in equals and hashCode.
             */
            public static class InfoBean implements Parcelable {

                private int h;
                private int w;
                private String cover;
                private String thumbnail;

                public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
                    @Override
                    public InfoBean createFromParcel(Parcel in) {
                        return new InfoBean(in);
                    }

                    @Override
                    public InfoBean[] newArray(int size) {
                        return new InfoBean[size];
                    }
                };

                public InfoBean() {

                }

                /**
                 * Reads h, w, cover, thumbnail, mirroring writeToParcel.
                 */
                protected InfoBean(Parcel in) {
                    h = in.readInt();
                    w = in.readInt();
                    cover = in.readString();
                    thumbnail = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(h);
                    dest.writeInt(w);
                    dest.writeString(cover);
                    dest.writeString(thumbnail);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public int getH() {
                    return h;
                }

                public int getW() {
                    return w;
                }

                public String getCover() {
                    return cover;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public void setW(int w) {
                    this.w = w;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                /**
                 * All four fields must match. The strings are compared null-safely.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;
                    InfoBean infoBean = (InfoBean) o;
                    return h == infoBean.h &&
                            w == infoBean.w &&
                            Objects.equals(cover, infoBean.cover) &&
                            Objects.equals(thumbnail, infoBean.thumbnail);

                }

                @Override
                public int hashCode() {
                    return Objects.hash(h, w, cover, thumbnail);
                }
            }

            /**
             * Unrelated to DataBean.ques: this is a list of BatchRapidCorrectingBean inside a
             * single item, written last in the item's parcel stream.
             */
            private List<BatchRapidCorrectingBean> ques;

            public List<BatchRapidCorrectingBean> getQues() {
                return ques;
            }

            public void setQues(List<BatchRapidCorrectingBean> ques) {
                this.ques = ques;
            }


            /**
             * Both are parcelled after info and before the nested ques list. Neither takes part in
             * equality.
             */
            private String handPicUrl;
            private int status;

            public String getHandPicUrl() {
                return handPicUrl;
            }

            public void setHandPicUrl(String handPicUrl) {
                this.handPicUrl = handPicUrl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        // not parcelled
        private String currentId;

        /**
         * Left out of equals and hashCode as well, so it can be changed without affecting how
         * entries compare. A parcel round trip resets it to null.
         */
        public void setCurrentId(String currentId) {
            this.currentId = currentId;
        }

        public String getCurrentId() {
            return currentId;
        }


        /**
         * These public fields, including aiComBaseInfo, stay out of the parcel, equals and
         * hashCode. Callers set them per screen, and after createFromParcel they hold false, 0,
         * null or, for showType, 1.
         */
        public boolean inDetailPage;
        public boolean isTeacher;
        public int showType = 1;
        public int workType;
        public AiComBaseInfo aiComBaseInfo;

        /**
         * Distinct from the clock_homework CommentBean used for discuss. This one is parcelled as
         * type, content, userid, username, audiolength, and all five fields drive equality.
         */
        public static class CommentBean implements Parcelable {
            private int type;
            private String content;
            private String userid;
            private String username;
            private int audiolength;

            /**
             * True only when type is exactly 2; any other value, including the default 0, gives
             * false.
             */
            public boolean isAudio() {
                return type == 2;
            }

            /**
             * Inclusive bound: an audiolength of 60 gives true and 61 gives false. The default 0
             * and any negative value also give true.
             */
            public boolean isLessEqualthan60(){
                return audiolength <= 60;
            }

            public CommentBean() {

            }

            /**
             * Must follow the same five-field order as writeToParcel just below.
             */
            protected CommentBean(Parcel in) {
                type = in.readInt();
                content = in.readString();
                userid = in.readString();
                username = in.readString();
                audiolength = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(content);
                dest.writeString(userid);
                dest.writeString(username);
                dest.writeInt(audiolength);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
                @Override
                public CommentBean createFromParcel(Parcel in) {
                    return new CommentBean(in);
                }

                @Override
                public CommentBean[] newArray(int size) {
                    return new CommentBean[size];
                }
            };

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getAudiolength() {
                return audiolength;
            }

            public void setAudiolength(int audiolength) {
                this.audiolength = audiolength;
            }

            /**
             * Every field must match. content, userid and username are compared null-safely, and
             * type and audiolength by value.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                CommentBean that = (CommentBean) o;
                return type == that.type &&
                        Objects.equals(content, that.content) &&
                        Objects.equals(userid, that.userid) &&
                        Objects.equals(username, that.username) &&
                        audiolength == that.audiolength;
            }

            @Override
            public int hashCode() {
                return Objects.hash(type, content, userid, username, audiolength);
            }
        }
    }
}

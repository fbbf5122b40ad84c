/*
 * Models a Chinese homework report received from the server and lets its body travel between
 * Android components inside a Parcel. Gson maps the JSON onto ChineseReportResponse.data, a
 * DataBean tree. The tree holds report totals, a Dimension of six sub-scores and a list of
 * question groups (QuesBeanX). Each group holds questions (QuesBean), and each question holds
 * ReadBean score entries and a SourceBean, which in turn lists sentence segments. Every nested
 * type implements Parcelable the same way: writeToParcel writes the fields in one fixed order, and
 * a Parcel constructor, reached through the type's CREATOR, reads them back in that same order.
 * Apart from isBeanReceived and isEmptyData, the classes only store and return values.
 */
package com.iflytek.icola.student.modules.chinese_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.chinese_report.model.StaticModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only the data payload to whatever BaseResponse carries, and is final. It implements no
 * interface of its own here, so the DataBean returned by getData is the part that can be written
 * into a Parcel or Bundle.
 */
public final class ChineseReportResponse extends BaseResponse {


    /**
     * Has no setter and no initializer, so it stays null when the JSON has no data key; callers of
     * getData must be ready for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Root of the report. Gson fills it through the public no-arg constructor, or it is rebuilt
     * from a Parcel through CREATOR. Both paths produce the same fields, except for how null lists
     * come back (see the Parcel constructor).
     */
    public static class DataBean implements Parcelable {

        /**
         * Android's Parcel code finds this public static field by name to recreate a DataBean.
         * createFromParcel just delegates to the Parcel constructor, so the read order there is
         * what decides correctness.
         */
        public static final Parcelable.Creator<DataBean> CREATOR =
                new Parcelable.Creator<DataBean>() {
                    @Override
                    public DataBean createFromParcel(Parcel source) {
                        return new DataBean(source);
                    }

                    @Override
                    public DataBean[] newArray(int size) {
                        // Allocates an array of the given size filled with nulls; the framework
                        // fills it when a DataBean array is read back.
                        return new DataBean[size];
                    }
                };
        /**
         * score : 80.0   总分
         * excutetime : 829   用时
         * submittime : 1534642605884　　　提交时间
         * createtime : 1534642605884     开始时间
         * comments : 哇  好厉害呀          评语
         * title : 汉语综合2作业    主题
         * ques : 题目列表
         */
        private static final int BEAN_RECEIVED = 1;


        /**
         * score, excutetime, submittime and createtime get no checks or conversions anywhere in
         * this class; they are passed through exactly as received.
         */
        private double score;
        private int excutetime;
        private long submittime;
        /**
         * Gson reads this field from the JSON key endTime, not endtime, while the accessors keep
         * the lowercase name. Renaming the field leaves the key unchanged, but removing the
         * annotation would make Gson look for endtime and leave this at 0.
         */
        @SerializedName("endTime")
        private long endtime;
        private long createtime;
        private String comments;
        private String title;
        /**
         * Read and written as a plain int with no range check. isBeanReceived looks at recieve,
         * not at this value.
         */
        private int bean;
        /**
         * Compared against BEAN_RECEIVED, which is 1, by isBeanReceived. When the key is missing,
         * Gson leaves it at the int default 0, which reads as not received.
         */
        private int recieve;
        /**
         * Question groups. After Gson this may be null if the key is absent, but after unparceling
         * it is always a list object.
         */
        private List<QuesBeanX> ques;
        /**
         * Has no setter, so only Gson or the Parcel constructor give it a value, and it can be
         * null in both cases.
         */
        private Dimension dimension;
        /**
         * Like dimension, this has no setter. It is parceled as a typed list through
         * StaticModel.CREATOR rather than through writeList.
         */
        private List<StaticModel> statics;

        /**
         * This constructor leaves every field at its Java default (0, 0L, null), and Gson then
         * overwrites whatever keys the JSON contains.
         */
        public DataBean() {
        }

        /**
         * Must read in exactly the order writeToParcel writes: a double, an int, three longs, two
         * strings, two ints, a list, a parcelable and a typed list. Adding, removing or reordering
         * a field on one side only shifts every later read and corrupts the object without any
         * error at that point.
         */
        protected DataBean(Parcel in) {
            score = in.readDouble();
            excutetime = in.readInt();
            submittime = in.readLong();
            endtime = in.readLong();
            createtime = in.readLong();
            comments = in.readString();
            title = in.readString();
            bean = in.readInt();
            recieve = in.readInt();
            // The list is allocated before readList, and readList only fills the list it is given.
            // So ques is non-null after unparceling, even if a null list was written.
            ques = new ArrayList<QuesBeanX>();
            // readList restores each element from the class name stored with it, so the loader
            // passed here must be able to see QuesBeanX.
            in.readList(ques, QuesBeanX.class.getClassLoader());
            // readParcelable gives back null when writeParcelable was handed null, so a report
            // without dimension survives the round trip as null.
            dimension = in.readParcelable(Dimension.class.getClassLoader());
            // Built by the Parcel from StaticModel.CREATOR instead of being pre-allocated like
            // ques, so this list is not guaranteed to be non-null after unparceling.
            statics = in.createTypedArrayList(StaticModel.CREATOR);
        }

        /**
         * Defines the order that the Parcel constructor reads. flags is passed on to the nested
         * dimension so that it is written under the same flags.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(score);
            dest.writeInt(excutetime);
            dest.writeLong(submittime);
            dest.writeLong(endtime);
            dest.writeLong(createtime);
            dest.writeString(comments);
            dest.writeString(title);
            dest.writeInt(bean);
            dest.writeInt(recieve);
            // writeList stores a class name with each element, which the readList call in the
            // constructor relies on. Changing this to writeTypedList without changing the reader
            // would break unparceling.
            dest.writeList(ques);
            dest.writeParcelable(dimension, flags);
            // Pairs with createTypedArrayList(StaticModel.CREATOR) in the constructor; the two
            // must change together.
            dest.writeTypedList(statics);
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getExcutetime() {
            return excutetime;
        }

        public void setExcutetime(int excutetime) {
            this.excutetime = excutetime;
        }

        public long getSubmittime() {
            return submittime;
        }

        public void setSubmittime(long submittime) {
            this.submittime = submittime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        /**
         * True only when recieve is exactly BEAN_RECEIVED (1). For example, recieve = 1 gives
         * true, while 0 (the default when the key is missing), 2 or -1 all give false.
         */
        public boolean isBeanReceived() {
            return recieve == BEAN_RECEIVED;
        }

        public int getRecieve() {
            return recieve;
        }

        public void setRecieve(int recieve) {
            this.recieve = recieve;
        }

        /**
         * Returns the stored list itself rather than a copy. Changes made by the caller are
         * therefore seen by this DataBean and by anything that parcels it later.
         */
        public List<QuesBeanX> getQues() {
            return ques;
        }

        public void setQues(List<QuesBeanX> ques) {
            this.ques = ques;
        }

        public Dimension getDimension() {
            return dimension;
        }

        public List<StaticModel> getStatics() {
            return statics;
        }

        /**
         * Returns 0 because no field holds a file descriptor, so the parcel needs no special
         * handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Six sub-scores parceled as six doubles. Its only constructor is the protected Parcel
         * one, so code outside this package and its subclasses gets instances through CREATOR or
         * reflection.
         */
        public static class Dimension implements Parcelable {
            public static final Parcelable.Creator<Dimension> CREATOR =
                    new Parcelable.Creator<Dimension>() {
                        @Override
                        public Dimension createFromParcel(Parcel source) {
                            return new Dimension(source);
                        }

                        @Override
                        public Dimension[] newArray(int size) {
                            return new Dimension[size];
                        }
                    };

            private double accuracy;  //准确性
            private double fluency;  //流顺性
            private double integrity;  //完整性
            private double standard; //音准
            private double phone; //音节
            private double tone;//声调

            /**
             * The order must match writeToParcel. Because all six fields are doubles, a swap would
             * raise no error; it would silently move a value into another score.
             */
            protected Dimension(Parcel in) {
                accuracy = in.readDouble();
                fluency = in.readDouble();
                integrity = in.readDouble();
                standard = in.readDouble();
                phone = in.readDouble();
                tone = in.readDouble();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(accuracy);
                dest.writeDouble(fluency);
                dest.writeDouble(integrity);
                dest.writeDouble(standard);
                dest.writeDouble(phone);
                dest.writeDouble(tone);
            }

            /**
             * True only when all six scores are exactly zero, which is also the state of fields
             * never assigned, since doubles default to 0. Example: five zeros plus tone = 0.5
             * gives false. -0.0 counts as zero, but NaN in any field makes the result false
             * because NaN == 0 is false.
             */
            public boolean isEmptyData() {
                return accuracy == 0
                        && fluency == 0
                        && integrity == 0
                        && standard == 0
                        && phone == 0
                        && tone == 0;
            }

            public double getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(double accuracy) {
                this.accuracy = accuracy;
            }

            public double getFluency() {
                return fluency;
            }

            public void setFluency(double fluency) {
                this.fluency = fluency;
            }

            public double getIntegrity() {
                return integrity;
            }

            public void setIntegrity(double integrity) {
                this.integrity = integrity;
            }

            public double getStandard() {
                return standard;
            }

            public void setStandard(double standard) {
                this.standard = standard;
            }

            public double getPhone() {
                return phone;
            }

            public void setPhone(double phone) {
                this.phone = phone;
            }

            public double getTone() {
                return tone;
            }

            public void setTone(double tone) {
                this.tone = tone;
            }


            @Override
            public int describeContents() {
                return 0;
            }
        }

        /**
         * A question group carrying its own score, qtype, id and title. Its inner QuesBean list
         * uses the same writeList/readList pairing as DataBean.ques.
         */
        public static class QuesBeanX implements Parcelable {

            public static final Parcelable.Creator<QuesBeanX> CREATOR =
                    new Parcelable.Creator<QuesBeanX>() {
                        @Override
                        public QuesBeanX createFromParcel(Parcel source) {
                            return new QuesBeanX(source);
                        }

                        @Override
                        public QuesBeanX[] newArray(int size) {
                            return new QuesBeanX[size];
                        }
                    };
            private double score;
            private String qtype;
            private int id;
            private String title;
            /**
             * From Gson this may be null. After unparceling it is always a list, because the
             * constructor creates it before readList fills it.
             */
            private List<QuesBean> ques;

            public QuesBeanX() {
            }

            /**
             * Reads score, qtype, id, title and ques. This must match writeToParcel, which sits
             * after the accessors further down.
             */
            protected QuesBeanX(Parcel in) {
                score = in.readDouble();
                qtype = in.readString();
                id = in.readInt();
                title = in.readString();
                ques = new ArrayList<QuesBean>();
                // The QuesBean class loader resolves the class names that writeList stored with
                // each element.
                in.readList(ques, QuesBean.class.getClassLoader());
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public String getQtype() {
                return qtype;
            }

            public void setQtype(String qtype) {
                this.qtype = qtype;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<QuesBean> getQues() {
                return ques;
            }

            public void setQues(List<QuesBean> ques) {
                this.ques = ques;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(score);
                dest.writeString(qtype);
                dest.writeInt(id);
                dest.writeString(title);
                // Must remain writeList so that the readList call in the constructor can read it
                // back.
                dest.writeList(ques);
            }

            @Override
            public int describeContents() {
                return 0;
            }


            /**
             * One question: its scores and codes as plain values, its material in a SourceBean and
             * its ReadBean entries in a list. All of it is parceled in one fixed order.
             */
            public static class QuesBean implements Parcelable {

                public static final Parcelable.Creator<QuesBean> CREATOR =
                        new Parcelable.Creator<QuesBean>() {
                            @Override
                            public QuesBean createFromParcel(Parcel source) {
                                return new QuesBean(source);
                            }

                            @Override
                            public QuesBean[] newArray(int size) {
                                return new QuesBean[size];
                            }
                        };
                private int restype;
                private double score; // 题目得分
                private String answer;
                private String qtype;
                private int id;
                /**
                 * May be null. writeParcelable records a null marker, and readParcelable then
                 * returns null.
                 */
                private SourceBean source;
                private String title;
                private String rescode;
                private List<ReadBean> read;

                public QuesBean() {
                }

                /**
                 * The order is restype, score, answer, qtype, id, source, title, rescode, read,
                 * and it must stay in step with writeToParcel.
                 */
                protected QuesBean(Parcel in) {
                    restype = in.readInt();
                    score = in.readDouble();
                    answer = in.readString();
                    qtype = in.readString();
                    id = in.readInt();
                    source = in.readParcelable(SourceBean.class.getClassLoader());
                    title = in.readString();
                    rescode = in.readString();
                    // Pre-allocating the list means read is never null after unparceling, whatever
                    // was written.
                    read = new ArrayList<ReadBean>();
                    in.readList(read, ReadBean.class.getClassLoader());
                }

                public int getRestype() {
                    return restype;
                }

                public void setRestype(int restype) {
                    this.restype = restype;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getQtype() {
                    return qtype;
                }

                public void setQtype(String qtype) {
                    this.qtype = qtype;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public SourceBean getSource() {
                    return source;
                }

                public void setSource(SourceBean source) {
                    this.source = source;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getRescode() {
                    return rescode;
                }

                public void setRescode(String rescode) {
                    this.rescode = rescode;
                }

                public List<ReadBean> getRead() {
                    return read;
                }

                public void setRead(List<ReadBean> read) {
                    this.read = read;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(restype);
                    dest.writeDouble(score);
                    dest.writeString(answer);
                    dest.writeString(qtype);
                    dest.writeInt(id);
                    // Passes flags down so the nested SourceBean is written under the same flags
                    // as this question.
                    dest.writeParcelable(source, flags);
                    dest.writeString(title);
                    dest.writeString(rescode);
                    dest.writeList(read);
                }

                @Override
                public int describeContents() {
                    return 0;
                }


                /**
                 * Holds one entry's evaluation values and strings, plus word details of the speech
                 * engine library's WordDetail type, carried as a typed list.
                 */
                public static class ReadBean implements Parcelable {
                    public static final Parcelable.Creator<ReadBean> CREATOR =
                            new Parcelable.Creator<ReadBean>() {
                                @Override
                                public ReadBean createFromParcel(Parcel source) {
                                    return new ReadBean(source);
                                }

                                @Override
                                public ReadBean[] newArray(int size) {
                                    return new ReadBean[size];
                                }
                            };
                    private double standard;
                    private String cellstatus;
                    private String path;
                    private double score; //评分
                    private double integrity;
                    private String demopath;
                    private double accuracy;
                    private double fluency;
                    private String sort;
                    private String content;
                    //评测详情
                    private List<WordDetail> reciteWordDetails;

                    public ReadBean() {
                    }

                    /**
                     * Doubles and strings alternate here. A mismatch with writeToParcel would
                     * shift a string into a double's slot (or the reverse), not just swap two
                     * values.
                     */
                    protected ReadBean(Parcel in) {
                        standard = in.readDouble();
                        cellstatus = in.readString();
                        path = in.readString();
                        score = in.readDouble();
                        integrity = in.readDouble();
                        demopath = in.readString();
                        accuracy = in.readDouble();
                        fluency = in.readDouble();
                        sort = in.readString();
                        content = in.readString();
                        // Built from WordDetail.CREATOR to match writeTypedList. Unlike the read
                        // list in QuesBean, it is not pre-allocated, so it can be null.
                        reciteWordDetails = in.createTypedArrayList(WordDetail.CREATOR);
                    }

                    public double getStandard() {
                        return standard;
                    }

                    public void setStandard(double standard) {
                        this.standard = standard;
                    }

                    public String getCellstatus() {
                        return cellstatus;
                    }

                    public void setCellstatus(String cellstatus) {
                        this.cellstatus = cellstatus;
                    }

                    public String getPath() {
                        return path;
                    }

                    public void setPath(String path) {
                        this.path = path;
                    }

                    public double getScore() {
                        return score;
                    }

                    public void setScore(double score) {
                        this.score = score;
                    }

                    public double getIntegrity() {
                        return integrity;
                    }

                    public void setIntegrity(double integrity) {
                        this.integrity = integrity;
                    }

                    public String getDemopath() {
                        return demopath;
                    }

                    public void setDemopath(String demopath) {
                        this.demopath = demopath;
                    }

                    public double getAccuracy() {
                        return accuracy;
                    }

                    public void setAccuracy(double accuracy) {
                        this.accuracy = accuracy;
                    }

                    public double getFluency() {
                        return fluency;
                    }

                    public void setFluency(double fluency) {
                        this.fluency = fluency;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeDouble(standard);
                        dest.writeString(cellstatus);
                        dest.writeString(path);
                        dest.writeDouble(score);
                        dest.writeDouble(integrity);
                        dest.writeString(demopath);
                        dest.writeDouble(accuracy);
                        dest.writeDouble(fluency);
                        dest.writeString(sort);
                        dest.writeString(content);
                        // Must stay the last write, after content, to line up with
                        // createTypedArrayList at the end of the constructor.
                        dest.writeTypedList(reciteWordDetails);
                    }


                    public List<WordDetail> getReciteWordDetails() {
                        return reciteWordDetails;
                    }

                    public void setReciteWordDetails(List<WordDetail> reciteWordDetails) {
                        this.reciteWordDetails = reciteWordDetails;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }
                }

                /**
                 * Material for a question: sixteen strings and a typed list of segments. Like
                 * Dimension, its only constructor reads from a Parcel.
                 */
                public static class SourceBean implements Parcelable {
                    public static final Parcelable.Creator<SourceBean> CREATOR =
                            new Parcelable.Creator<SourceBean>() {
                                @Override
                                public SourceBean createFromParcel(Parcel source) {
                                    return new SourceBean(source);
                                }

                                @Override
                                public SourceBean[] newArray(int size) {
                                    return new SourceBean[size];
                                }
                            };
                    private String audioUrl;// 录音文件
                    private String evaluatingPinyin;

                    private String pinyin;// 汉字个字拼音
                    private String titlePinyin;// 标题拼音
                    private String author; // 作者
                    private String authorEvaluatingPinyin; // 作者拼音

                    private String radical; // 最左边部首
                    private String strokes; // 错误描红
                    private String strokesTrack; // 验证笔顺
                    private String structure; // 汉字结构
                    private String word; // 汉字本身

                    private String term; // 单元段落

                    private String articleCategory; // 段落类型
                    private String articleName; // 最终要考试的内容 课文名称

                    private String id;
                    private String titleEvaluatingPinyin;
                    /**
                     * Each element is rebuilt through ChineseSegmentModelListBean.CREATOR, because
                     * the list is written with writeTypedList.
                     */
                    private List<ChineseSegmentModelListBean> chineseSegmentModelList;


                    /**
                     * Reads sixteen strings and then the list, in exactly the order writeToParcel
                     * uses. Since all sixteen are strings, a swap would raise no error and would
                     * put the wrong text into the wrong field.
                     */
                    protected SourceBean(Parcel in) {
                        audioUrl = in.readString();
                        evaluatingPinyin = in.readString();
                        pinyin = in.readString();
                        titlePinyin = in.readString();
                        author = in.readString();
                        authorEvaluatingPinyin = in.readString();
                        radical = in.readString();
                        strokes = in.readString();
                        strokesTrack = in.readString();
                        structure = in.readString();
                        word = in.readString();
                        term = in.readString();
                        articleCategory = in.readString();
                        articleName = in.readString();
                        id = in.readString();
                        titleEvaluatingPinyin = in.readString();
                        chineseSegmentModelList = in.createTypedArrayList(ChineseSegmentModelListBean.CREATOR);
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(audioUrl);
                        dest.writeString(evaluatingPinyin);
                        dest.writeString(pinyin);
                        dest.writeString(titlePinyin);
                        dest.writeString(author);
                        dest.writeString(authorEvaluatingPinyin);
                        dest.writeString(radical);
                        dest.writeString(strokes);
                        dest.writeString(strokesTrack);
                        dest.writeString(structure);
                        dest.writeString(word);
                        dest.writeString(term);
                        dest.writeString(articleCategory);
                        dest.writeString(articleName);
                        dest.writeString(id);
                        dest.writeString(titleEvaluatingPinyin);
                        // Pairs with createTypedArrayList(ChineseSegmentModelListBean.CREATOR) in
                        // the constructor; the two must change together.
                        dest.writeTypedList(chineseSegmentModelList);
                    }

                    public String getTerm() {
                        return term;
                    }

                    public void setTerm(String term) {
                        this.term = term;
                    }

                    public String getArticleCategory() {
                        return articleCategory;
                    }

                    public void setArticleCategory(String articleCategory) {
                        this.articleCategory = articleCategory;
                    }

                    public String getArticleName() {
                        return articleName;
                    }

                    public void setArticleName(String articleName) {
                        this.articleName = articleName;
                    }

                    public String getTitlePinyin() {
                        return titlePinyin;
                    }

                    public void setTitlePinyin(String titlePinyin) {
                        this.titlePinyin = titlePinyin;
                    }

                    public String getAuthor() {
                        return author;
                    }

                    public void setAuthor(String author) {
                        this.author = author;
                    }

                    public String getAuthorEvaluatingPinyin() {
                        return authorEvaluatingPinyin;
                    }

                    public void setAuthorEvaluatingPinyin(String authorEvaluatingPinyin) {
                        this.authorEvaluatingPinyin = authorEvaluatingPinyin;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getTitleEvaluatingPinyin() {
                        return titleEvaluatingPinyin;
                    }

                    public void setTitleEvaluatingPinyin(String titleEvaluatingPinyin) {
                        this.titleEvaluatingPinyin = titleEvaluatingPinyin;
                    }

                    public List<ChineseSegmentModelListBean> getChineseSegmentModelList() {
                        return chineseSegmentModelList;
                    }

                    public void setChineseSegmentModelList(List<ChineseSegmentModelListBean> chineseSegmentModelList) {
                        this.chineseSegmentModelList = chineseSegmentModelList;
                    }

                    public String getAudioUrl() {
                        return audioUrl;
                    }

                    public void setAudioUrl(String audioUrl) {
                        this.audioUrl = audioUrl;
                    }

                    public String getEvaluatingPinyin() {
                        return evaluatingPinyin;
                    }

                    public void setEvaluatingPinyin(String evaluatingPinyin) {
                        this.evaluatingPinyin = evaluatingPinyin;
                    }

                    public String getPinyin() {
                        return pinyin;
                    }

                    public void setPinyin(String pinyin) {
                        this.pinyin = pinyin;
                    }

                    public String getRadical() {
                        return radical;
                    }

                    public void setRadical(String radical) {
                        this.radical = radical;
                    }

                    public String getStrokes() {
                        return strokes;
                    }

                    public void setStrokes(String strokes) {
                        this.strokes = strokes;
                    }

                    public String getStrokesTrack() {
                        return strokesTrack;
                    }

                    public void setStrokesTrack(String strokesTrack) {
                        this.strokesTrack = strokesTrack;
                    }

                    public String getStructure() {
                        return structure;
                    }

                    public void setStructure(String structure) {
                        this.structure = structure;
                    }

                    public String getWord() {
                        return word;
                    }

                    public void setWord(String word) {
                        this.word = word;
                    }


                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * One sentence segment: strings, five float scores and a playing flag, all
                     * parceled in one fixed order.
                     */
                    public static class ChineseSegmentModelListBean implements Parcelable {

                        public static final Parcelable.Creator<ChineseSegmentModelListBean> CREATOR =
                                new Creator<ChineseSegmentModelListBean>() {
                                    @Override
                                    public ChineseSegmentModelListBean createFromParcel(Parcel source) {
                                        return new ChineseSegmentModelListBean(source);
                                    }

                                    @Override
                                    public ChineseSegmentModelListBean[] newArray(int size) {
                                        return new ChineseSegmentModelListBean[size];
                                    }
                                };
                        /**
                         * Starts false for objects built through the no-arg constructor. Only
                         * setPlaying or unparceling changes it.
                         */
                        private boolean isPlaying = false;
                        /**
                         * content : 我 在 学 校 学 会 了 拼 音。
                         * sort : new
                         */

                        private String audioUrl;
                        private String content;
                        private String contentPinyin;//拼音

                        private String sort;

                        private String localSenAudioUrl; // 本地地址
                        private String cellstatus;

                        /**
                         * These five scores are floats, unlike the doubles in ReadBean and
                         * Dimension, and they are parceled with writeFloat and readFloat. Changing
                         * a type here means changing both parcel methods.
                         */
                        private float score;        //总评
                        private float standard;          //单词发音评测
                        private float integrity;         //完整性
                        private float fluency;         //流畅性
                        private float accuracy;          //准确位


                        public ChineseSegmentModelListBean() {
                        }

                        /**
                         * Reads six strings, five floats and a byte, in the same order
                         * writeToParcel writes them.
                         */
                        protected ChineseSegmentModelListBean(Parcel in) {
                            audioUrl = in.readString();
                            content = in.readString();
                            contentPinyin = in.readString();
                            sort = in.readString();
                            localSenAudioUrl = in.readString();
                            cellstatus = in.readString();
                            score = in.readFloat();
                            standard = in.readFloat();
                            integrity = in.readFloat();
                            fluency = in.readFloat();
                            accuracy = in.readFloat();
                            // Any non-zero byte counts as true, although writeToParcel only ever
                            // writes 1 or 0.
                            isPlaying = in.readByte() != 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(audioUrl);
                            dest.writeString(content);
                            dest.writeString(contentPinyin);
                            dest.writeString(sort);
                            dest.writeString(localSenAudioUrl);
                            dest.writeString(cellstatus);
                            dest.writeFloat(score);
                            dest.writeFloat(standard);
                            dest.writeFloat(integrity);
                            dest.writeFloat(fluency);
                            dest.writeFloat(accuracy);
                            // The boolean is stored as one byte, 1 for true and 0 for false. It
                            // must stay the last item because the constructor reads it last, even
                            // though the field is declared first.
                            dest.writeByte((byte) (isPlaying ? 1 : 0));
                        }

                        public String getContentPinyin() {
                            return contentPinyin;
                        }

                        public void setContentPinyin(String contentPinyin) {
                            this.contentPinyin = contentPinyin;
                        }

                        public String getLocalSenAudioUrl() {
                            return localSenAudioUrl;
                        }

                        public void setLocalSenAudioUrl(String localSenAudioUrl) {
                            this.localSenAudioUrl = localSenAudioUrl;
                        }

                        public String getCellstatus() {
                            return cellstatus;
                        }

                        public void setCellstatus(String cellstatus) {
                            this.cellstatus = cellstatus;
                        }

                        public float getScore() {
                            return score;
                        }

                        public void setScore(float score) {
                            this.score = score;
                        }

                        public float getStandard() {
                            return standard;
                        }

                        public void setStandard(float standard) {
                            this.standard = standard;
                        }

                        public float getIntegrity() {
                            return integrity;
                        }

                        public void setIntegrity(float integrity) {
                            this.integrity = integrity;
                        }

                        public float getFluency() {
                            return fluency;
                        }

                        public void setFluency(float fluency) {
                            this.fluency = fluency;
                        }

                        public float getAccuracy() {
                            return accuracy;
                        }

                        public void setAccuracy(float accuracy) {
                            this.accuracy = accuracy;
                        }

                        public boolean isPlaying() {
                            return isPlaying;
                        }

                        public void setPlaying(boolean playing) {
                            isPlaying = playing;
                        }

                        public String getAudioUrl() {
                            return audioUrl;
                        }

                        public void setAudioUrl(String audioUrl) {
                            this.audioUrl = audioUrl;
                        }

                        public String getContent() {
                            return content;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }

                        public String getSort() {
                            return sort;
                        }

                        public void setSort(String sort) {
                            this.sort = sort;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                    }
                }
            }

        }
    }
}

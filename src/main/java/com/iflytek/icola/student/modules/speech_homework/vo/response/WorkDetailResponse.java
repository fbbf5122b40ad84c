/*
 * Models the body of a homework detail response. DataBean holds the score, times, comments, title
 * and reward flag, plus three parts: question groups (QuesBeanX containing QuesBean containing
 * ReadBean), a WordBean list and a Dimension of sub-scores. Gson binds the fields by name. Every
 * nested bean implements Parcelable, so the whole tree can pass through an Android Parcel, and
 * each writeToParcel must write fields in the same order its Parcel constructor reads them. Static
 * helpers on QuesBeanX link questions to words by matching QuesBean.rescode against WordBean.code.
 * ReadBean builds role-prefixed text and status strings each time they are asked for.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：作业详情
 */

public class WorkDetailResponse extends BaseResponse {

    /**
     * 单词跟读
     */
    public static final String TYPE_WORD_READ = "20101";
    /**
     * 短文跟读
     */
    public static final String TYPE_ARTICLE_READ = "20111";


    /**
     * Holds the whole payload; it stays null when nothing assigned it, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Top-level detail bean. Its parcel layout is score, excutetime, createtime, submittime,
     * endtime, comments, bean, title, recieve, ques, word, dimension. Reading any field out of
     * place shifts every later one.
     */
    public static class DataBean implements Parcelable {
        /**
         * 分数
         */
        private double score;
        /**
         * 完成时间
         */
        private int excutetime;
        /**
         * 布置时间
         */
        private long createtime;

        /**
         * 提交时间
         */
        private long submittime;

        /**
         * 结束时间
         */
        @SerializedName("endTime")
        private long endtime;
        /**
         * 评语
         */
        private String comments;
        /**
         * Stored and parcelled as a plain int between comments and title; nothing in this file
         * interprets its value.
         */
        private int bean;
        /**
         * 标题
         */
        private String title;
        /**
         * Reward flag tested by isBeanReceived; it is kept as the raw int so values other than 0
         * and 1 survive parceling unchanged.
         */
        private int recieve;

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

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        /**
         * There is no setter for submittime, so it is filled only by deserialization or the Parcel
         * constructor.
         */
        public long getSubmittime() {
            return submittime;
        }

        /**
         * Backed by the JSON key endTime through the SerializedName annotation, while the other
         * fields bind to their own lowercase field names.
         */
        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getBean() {
            return bean;
        }

        public void setBean(int bean) {
            this.bean = bean;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRecieve() {
            return recieve;
        }

        private final static int BEAN_RECEIVED = 1;

        /**
         * True only when recieve equals BEAN_RECEIVED. For example, recieve 1 gives true, while 0,
         * 2 or -1 give false.
         */
        public boolean isBeanReceived() {
            return recieve == BEAN_RECEIVED;
        }

        public void setRecieve(int recieve) {
            this.recieve = recieve;
        }

        /**
         * Question groups; each QuesBeanX wraps its own QuesBean list, and those QuesBean rescodes
         * are what the static helpers match against entries in word.
         */
        private List<QuesBeanX> ques;

        public List<QuesBeanX> getQues() {
            return ques;
        }

        public void setQues(List<QuesBeanX> ques) {
            this.ques = ques;
        }

        /**
         * Word entries matched to questions by code; with only a getter, the list comes from
         * deserialization or the Parcel constructor and may be null.
         */
        private List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        /**
         * Sub-scores for the whole work. writeParcelable stores a marker for null, so a null
         * dimension comes back null after a round trip.
         */
        private Dimension dimension;

        public Dimension getDimension() {
            return dimension;
        }

        /**
         * Six double sub-scores passed through a Parcel as six consecutive doubles with no header,
         * so the reader depends entirely on position.
         */
        public static class Dimension implements Parcelable {
            /**
             * 准确度
             */
            private double accuracy;
            /**
             * 流利度
             */
            private double fluency;
            /**
             * 完整度
             */
            private double integrity;
            /**
             * 标准度
             */
            private double standard;
            /**
             * 声调
             */
            private double tone;
            /**
             * 音素
             */
            private double phone;

            protected Dimension(Parcel in) {
                accuracy = in.readDouble();
                fluency = in.readDouble();
                integrity = in.readDouble();
                standard = in.readDouble();
                // phone is read before tone to mirror writeToParcel, which is not the field
                // declaration order; swapping these two lines would quietly exchange the two
                // scores.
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static CREATOR to rebuild the object. DataBean reads
             * its dimension through readParcelable, which finds this field by class name.
             */
            public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
                @Override
                public Dimension createFromParcel(Parcel in) {
                    return new Dimension(in);
                }

                @Override
                public Dimension[] newArray(int size) {
                    return new Dimension[size];
                }
            };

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
        }


        /**
         * Zero declares that no file descriptors are among the parcelled fields; every nested bean
         * returns the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The typed lists below write a length, or -1 for a null list, followed by each
            // element's own writeToParcel, so nested beans must also stay in order internally.
            dest.writeDouble(score);
            dest.writeInt(excutetime);
            dest.writeLong(createtime);
            dest.writeLong(submittime);
            dest.writeLong(endtime);
            dest.writeString(comments);
            dest.writeInt(bean);
            dest.writeString(title);
            dest.writeInt(recieve);
            dest.writeTypedList(ques);
            dest.writeTypedList(word);
            dest.writeParcelable(dimension, flags);
        }

        /**
         * No-argument constructor for direct creation and for Gson, leaving numbers at zero and
         * references null until fields are bound.
         */
        public DataBean() {
        }

        /**
         * Mirrors writeToParcel step for step. createTypedArrayList returns null when -1 was
         * written, so a null ques or word comes back as null rather than as an empty list.
         */
        protected DataBean(Parcel in) {
            score = in.readDouble();
            excutetime = in.readInt();
            createtime = in.readLong();
            submittime = in.readLong();
            endtime = in.readLong();
            comments = in.readString();
            bean = in.readInt();
            title = in.readString();
            recieve = in.readInt();
            ques = in.createTypedArrayList(QuesBeanX.CREATOR);
            word = in.createTypedArrayList(WordBean.CREATOR);
            // The class loader is passed so the Dimension class can be resolved from the class
            // name that writeParcelable stored.
            dimension = in.readParcelable(Dimension.class.getClassLoader());
        }

        /**
         * Each createFromParcel call builds a fresh DataBean through the protected Parcel
         * constructor; newArray only allocates an empty array of the requested size.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A question group with a type code, id, title and nested QuesBean list. It also carries
         * static helpers that relate questions to WordBean entries through rescode and code.
         */
        public static class QuesBeanX implements Parcelable {
            /**
             * qtype
             */
            private String qtype;
            /**
             * id
             */
            private int id;
            /**
             * title
             */
            private String title;

            private List<QuesBean> ques;

            //根据问题筛选单词
            public static ArrayList<WordBean> filterQuestionListWord(List<WordBean> wordList, List<QuesBeanX> questionsList) {
                // Collects the non-empty rescodes of every QuesBean in every group, then keeps the
                // words whose code is among them, in wordList order. Example: rescodes A and C
                // with words A, B, C, A gives A, C, A, since duplicate words are kept. When either
                // list is empty, a new empty list is returned.
                ArrayList<WordBean> newWordList = new ArrayList<>();
                if (CollectionUtil.isEmpty(questionsList) || CollectionUtil.isEmpty(wordList)) {
                    return newWordList;
                }
                // Used only as a set: key and value are the same code. Empty and null codes are
                // left out, so they can never match a word.
                Map<String, String> rescodeMap = new HashMap<>(); //用来保存单词code
                for (QuesBeanX question : questionsList) {
                    for (QuesBean word : question.getQues()) {
                        String wordCode = word.getRescode();
                        if (!TextUtils.isEmpty(wordCode)) {   //加入map
                            if (!rescodeMap.containsKey(wordCode)) {
                                rescodeMap.put(wordCode, wordCode);
                            }
                        }
                    }
                }
                for (WordBean word : wordList) {    //遍历单词属性列表
                    // A word whose code is null or empty never passes, because such codes were
                    // never added to the map.
                    if (rescodeMap.containsKey(word.getCode())) {   //在问题包含中
                        newWordList.add(word);
                    }
                }
                return newWordList;
            }

            //根据问题筛选单词
            public static ArrayList<WordBean> filterQuestionWord(List<WordBean> wordList, List<QuesBean> questionList) {
                // Same filtering as filterQuestionListWord, but over one flat QuesBean list
                // instead of groups; the result keeps wordList order and any duplicate words, and
                // is a new list each call.
                ArrayList<WordBean> newWordList = new ArrayList<>();
                if (CollectionUtil.isEmpty(questionList) || CollectionUtil.isEmpty(wordList)) {
                    return newWordList;
                }
                Map<String, String> rescodeMap = new HashMap<>(); //用来保存单词code
                for (QuesBean word : questionList) {
                    String wordCode = word.getRescode();
                    if (!TextUtils.isEmpty(wordCode)) {   //加入map
                        if (!rescodeMap.containsKey(wordCode)) {
                            rescodeMap.put(wordCode, wordCode);
                        }
                    }
                }
                for (WordBean word : wordList) {    //遍历单词属性列表
                    if (rescodeMap.containsKey(word.getCode())) {   //在问题包含中
                        newWordList.add(word);
                    }
                }
                return newWordList;
            }

            //用单词排序问题
            public static void sortWordQuestion(List<QuesBean> questionList, List<WordBean> wordList) {
                // Reorders questionList in place to follow the words' sort order. It also mutates
                // wordList, because that list is sorted first. With either list empty, both are
                // left as they were.
                if (CollectionUtil.isEmpty(questionList) || CollectionUtil.isEmpty(wordList)) {
                    return;
                }
                // Sorts by WordBean.compareTo, that is ascending sort value, so after this each
                // word's list position is its rank.
                Collections.sort(wordList);
                // Maps each word code to its rank; if two words share a code, the later rank
                // overwrites the earlier one.
                Map<String, Integer> wordIndexMap = new HashMap<>();
                int index = 0;
                for (WordBean word : wordList) {
                    wordIndexMap.put(word.getCode(), index);
                    index++;
                }
                // Orders questions by the rank of the word their rescode names. Example: words A
                // with sort 3 and B with sort 1 rank as B 0 and A 1, so questions [A, B] become
                // [B, A]. Questions of equal rank keep their relative order because
                // Collections.sort is stable.
                Collections.sort(questionList, new Comparator<QuesBean>() {
                    @Override
                    public int compare(QuesBean o1, QuesBean o2) {
                        String code1 = o1.rescode;
                        String code2 = o2.rescode;
                        int index1 = wordIndexMap.get(code1);
                        int index2 = wordIndexMap.get(code2);
                        return index1 - index2;
                    }
                });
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


            public QuesBeanX() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes qtype, id, title, then the QuesBean list; the Parcel constructor below
                // reads in that same order.
                dest.writeString(qtype);
                dest.writeInt(id);
                dest.writeString(title);
                dest.writeTypedList(ques);
            }

            protected QuesBeanX(Parcel in) {
                qtype = in.readString();
                id = in.readInt();
                title = in.readString();
                ques = in.createTypedArrayList(QuesBean.CREATOR);
            }

            public static final Creator<QuesBeanX> CREATOR = new Creator<QuesBeanX>() {
                @Override
                public QuesBeanX createFromParcel(Parcel in) {
                    return new QuesBeanX(in);
                }

                @Override
                public QuesBeanX[] newArray(int size) {
                    return new QuesBeanX[size];
                }
            };

            /**
             * One question inside a group: score, type code, id, title, answer, the rescode that
             * links it to a WordBean, and a list of ReadBean items.
             */
            public static class QuesBean implements Parcelable {
                /**
                 * score
                 */
                private double score;
                /**
                 * qtype
                 */
                private String qtype;
                /**
                 * id
                 */
                private int id;
                /**
                 * title
                 */
                private String title;
                /**
                 * answer
                 */
                private String answer;
                /**
                 * rescode
                 */
                private String rescode;
                /**
                 * read
                 */
                private List<ReadBean> read;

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

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getAnswer() {
                    return answer;
                }

                /**
                 * rescode has no setter; it comes from deserialization or the Parcel constructor.
                 * The sort comparator in QuesBeanX reads the field directly rather than through
                 * this getter.
                 */
                public String getRescode() {
                    return rescode;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<ReadBean> getRead() {
                    return read;
                }

                public void setRead(List<ReadBean> read) {
                    this.read = read;
                }

                public QuesBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Order score, qtype, id, title, answer, rescode, read must match the Parcel
                    // constructor that follows.
                    dest.writeDouble(score);
                    dest.writeString(qtype);
                    dest.writeInt(id);
                    dest.writeString(title);
                    dest.writeString(answer);
                    dest.writeString(rescode);
                    dest.writeTypedList(read);
                }

                protected QuesBean(Parcel in) {
                    score = in.readDouble();
                    qtype = in.readString();
                    id = in.readInt();
                    title = in.readString();
                    answer = in.readString();
                    rescode = in.readString();
                    read = in.createTypedArrayList(ReadBean.CREATOR);
                }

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

                /**
                 * Scores, audio paths and text for one read item. Besides the server fields it
                 * carries a local isPlaying flag, and it derives role-prefixed content and
                 * cellstatus when resType is role.
                 */
                public static class ReadBean implements Parcelable {
                    /**
                     * standard
                     */
                    private double standard;
                    /**
                     * cellstatus
                     */
                    private String cellstatus;
                    /**
                     * path
                     */
                    private String path;
                    /**
                     * score
                     */
                    private double score;
                    /**
                     * integrity
                     */
                    private double integrity;
                    /**
                     * demopath
                     */
                    private String demopath;
                    /**
                     * accuracy
                     */
                    private double accuracy;
                    /**
                     * fluency
                     */
                    private double fluency;
                    /**
                     * content
                     */
                    private String content;
                    /**
                     * resType
                     * role : 角色
                     */
                    private String resType;
                    /**
                     * resValue
                     * 角色的名字
                     */
                    private String resValue;

                    /**
                     * Local state, false by default; it is still written to the Parcel as one byte
                     * so it survives a round trip.
                     */
                    private boolean isPlaying = false;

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

                    public String getContent() {
                        return content;
                    }

                    public void setContent(String content) {
                        this.content = content;
                    }

                    public String getResValue() {
                        return resValue;
                    }

                    public void setResValue(String resValue) {
                        this.resValue = resValue;
                    }

                    public String getResType() {
                        return resType;
                    }

                    public void setResType(String resType) {
                        this.resType = resType;
                    }

                    public ReadBean() {

                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public boolean isPlaying() {
                        return isPlaying;
                    }


                    public void setPlaying(boolean playing) {
                        isPlaying = playing;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // The write sequence ends with resValue, resType, the isPlaying byte,
                        // completeContent and completeCellstatus. The Parcel constructor reads the
                        // same sequence, so a new field must be added at the same position in
                        // both.
                        dest.writeDouble(standard);
                        dest.writeString(cellstatus);
                        dest.writeString(path);
                        dest.writeDouble(score);
                        dest.writeDouble(integrity);
                        dest.writeString(demopath);
                        dest.writeDouble(accuracy);
                        dest.writeDouble(fluency);
                        dest.writeString(content);
                        dest.writeString(resValue);
                        dest.writeString(resType);
                        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
                        dest.writeString(this.completeContent);
                        dest.writeString(this.completeCellstatus);
                    }

                    protected ReadBean(Parcel in) {
                        standard = in.readDouble();
                        cellstatus = in.readString();
                        path = in.readString();
                        score = in.readDouble();
                        integrity = in.readDouble();
                        demopath = in.readString();
                        accuracy = in.readDouble();
                        fluency = in.readDouble();
                        content = in.readString();
                        resValue = in.readString();
                        resType = in.readString();
                        // Any nonzero byte reads back as true, while writeToParcel only ever
                        // writes 1 or 0.
                        this.isPlaying = in.readByte() != 0;
                        this.completeContent = in.readString();
                        this.completeCellstatus = in.readString();
                    }


                    private String completeContent;

                    /**
                     * Builds the text on every call from resType, resValue and content through
                     * getCompleteText, so it follows later changes to those three fields.
                     */
                    public String getCompleteContent() {
                        return getCompleteText(getResType(), getResValue(), getContent());
                    }

                    public void setCompleteContent(String completeContent) {
                        this.completeContent = completeContent;
                    }

                    /**
                     * 得到有角色的cellstatus
                     */
                    private String completeCellstatus;

                    /**
                     * Built on every call from resType, resValue and cellstatus through
                     * getCompleteTextCellStatus, so the role prefix is added only in the role
                     * case.
                     */
                    public String getCompleteCellstatus() {
                        return getCompleteTextCellStatus(getResType(), getResValue(), getCellstatus());
                    }

                    public void setCompleteCellstatus(String completeCellstatus) {
                        this.completeCellstatus = completeCellstatus;
                    }

                    /**
                     * Prefixes the role name only when restype equals role and resvalue is
                     * non-empty. For example, resvalue Tom and content Hello give Tom: Hello. In
                     * every other case content comes back unchanged, null included.
                     */
                    public String getCompleteText(String restype, String resvalue, String content) {
                        if (TextUtils.equals(restype, "role") && !TextUtils.isEmpty(resvalue)) {
                            StringBuilder completeBuilder = new StringBuilder();
                            completeBuilder.append(resvalue);
                            completeBuilder.append(": ");
                            completeBuilder.append(content);
                            return completeBuilder.toString();
                        } else {
                            return content;
                        }
                    }

                    /**
                     * Prepends one 1 per space-separated token of the role prefix, matching the
                     * number of words getCompleteText puts before the content. Example: resValue
                     * Tom gives prefix "Tom: ", one token, so cellstatus 01 becomes 101. Mr Li
                     * gives two tokens, making 1101. Outside the role case, cellstatus is returned
                     * as is.
                     */
                    public String getCompleteTextCellStatus(String restype, String resValue, String cellstatus) {
                        if (TextUtils.equals(restype, "role") && !TextUtils.isEmpty(resValue)) {
                            StringBuilder completeBuilder = new StringBuilder();
                            String roleName = resValue + ": ";
                            // split drops trailing empty strings, so the space after the colon
                            // adds no token, but a leading space in resValue adds an empty leading
                            // token and therefore an extra 1.
                            String roleArr[] = roleName.split(" ");
                            StringBuilder roleStr = new StringBuilder();
                            for (String aRoleArr : roleArr) {
                                // The token text is never read; each token contributes exactly one
                                // character.
                                roleStr.append("1");
                            }
                            completeBuilder.append(roleStr);
                            completeBuilder.append(cellstatus);
                            return completeBuilder.toString();
                        } else {
                            return cellstatus;
                        }
                    }

                    /**
                     * Rebuilds a ReadBean through the protected Parcel constructor; QuesBean
                     * passes this CREATOR to createTypedArrayList for its read list.
                     */
                    public static final Creator<ReadBean> CREATOR = new Creator<ReadBean>() {
                        @Override
                        public ReadBean createFromParcel(Parcel in) {
                            return new ReadBean(in);
                        }

                        @Override
                        public ReadBean[] newArray(int size) {
                            return new ReadBean[size];
                        }
                    };
                }
            }

        }

        /**
         * Word entry matched to questions by code and ordered by its sort field through
         * Comparable; it also carries a phonetic string, a score and a PropertyBean list.
         */
        public static class WordBean implements Parcelable, Comparable<WordBean> {
            /**
             * code
             */
            private String code;
            /**
             * name
             */
            private String name;
            /**
             * score
             */
            private double score;
            /**
             * sort
             * 排序
             */
            private int sort;
            //音标
            private String phoneticAlp;
            private List<PropertyBean> property;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public double getScore() {
                return score;
            }

            public int getSort() {
                return sort;
            }

            public String getPhoneticAlp() {
                return phoneticAlp;
            }

            public List<PropertyBean> getProperty() {
                return property;
            }

            public void setProperty(List<PropertyBean> property) {
                this.property = property;
            }

            public WordBean() {
            }

            @Override
            public int compareTo(@NonNull WordBean o) {
                // Ascending by sort: a word with sort 1 comes before one with sort 3. This is the
                // order sortWordQuestion imposes on the word list before ranking.
                return sort - o.sort;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes code, name, score, sort, phoneticAlp, property; the Parcel constructor
                // reads them back in this same order.
                dest.writeString(code);
                dest.writeString(name);
                dest.writeDouble(score);
                dest.writeInt(sort);
                dest.writeString(phoneticAlp);
                dest.writeTypedList(property);
            }

            protected WordBean(Parcel in) {
                code = in.readString();
                name = in.readString();
                score = in.readDouble();
                sort = in.readInt();
                phoneticAlp = in.readString();
                // A -1 length written for a null property list makes this return null rather than
                // an empty list.
                property = in.createTypedArrayList(PropertyBean.CREATOR);
            }

            public static final Creator<WordBean> CREATOR = new Creator<WordBean>() {
                @Override
                public WordBean createFromParcel(Parcel in) {
                    return new WordBean(in);
                }

                @Override
                public WordBean[] newArray(int size) {
                    return new WordBean[size];
                }
            };

            /**
             * Part of speech and interpretation for one word sense. There is no public
             * constructor, so instances in this file come only through CREATOR or deserialization.
             */
            public static class PropertyBean implements Parcelable {
                /**
                 * partOfSpeech
                 */
                private String partOfSpeech;
                /**
                 * interpret
                 */
                private String interpret;

                public String getPartOfSpeech() {
                    return partOfSpeech;
                }

                public void setPartOfSpeech(String partOfSpeech) {
                    this.partOfSpeech = partOfSpeech;
                }

                public String getInterpret() {
                    return interpret;
                }

                public void setInterpret(String interpret) {
                    this.interpret = interpret;
                }


                @Override
                public int describeContents() {
                    return 0;
                }

                protected PropertyBean(Parcel in) {
                    partOfSpeech = in.readString();
                    interpret = in.readString();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Two strings in fixed order, matching the Parcel constructor above, which
                    // reads partOfSpeech then interpret.
                    dest.writeString(partOfSpeech);
                    dest.writeString(interpret);
                }

                public static final Creator<PropertyBean> CREATOR = new Creator<PropertyBean>() {
                    @Override
                    public PropertyBean createFromParcel(Parcel in) {
                        return new PropertyBean(in);
                    }

                    @Override
                    public PropertyBean[] newArray(int size) {
                        return new PropertyBean[size];
                    }
                };
            }

        }
    }


}

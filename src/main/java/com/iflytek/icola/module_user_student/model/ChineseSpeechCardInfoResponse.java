/*
 * Models a speech-card response as a tree. The response holds one DataBean, whose question groups
 * (QuesBeanX) each hold questions (QuesBean). Each question has a SourceBean of text and pinyin
 * fields, and its sentence segments are ChineseSegmentModelListBean items. Besides the server
 * fields, questions and segments carry client-side state such as completion flags, local audio
 * paths, evaluation scores and error words. Each nested type implements Parcelable by writing
 * fields in a fixed order and reading them back in that same order in its Parcel constructor, with
 * each level handing its children to their own CREATOR.
 */
package com.iflytek.icola.module_user_student.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.EncryptedResponse;

import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.util.List;

/**
 * Adds a single data reference to EncryptedResponse; the whole question tree is reached only
 * through it.
 */
public class ChineseSpeechCardInfoResponse extends EncryptedResponse {


    /**
     * Stays null until setData assigns it, so code reading getData must allow for null.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Top level of the payload: a title, the question groups and tips. Getters return the stored
     * lists themselves, so changes a caller makes to them change this bean.
     */
    public static class DataBean implements Parcelable {
        /**
         * ques : [{"ques":[{"answer":"null","id":878835,"qtype":"choice","rescode":"","restype":0,"score":0,"source":{},"title":"image1.png"},{"answer":"null","id":878838,"qtype":"choice","rescode":"null","restype":1,"score":0,"source":{},"title":"image1.png"}],"qtype":"A1","title":"B级"},{"ques":[{"answer":"null","id":878834,"qtype":"choice","rescode":"","restype":0,"score":0,"source":{},"title":"混同_15.jpg"}],"qtype":"B1","title":"C级"}]
         * tips : []
         */

        private String title;
        /**
         * Question groups in server order; not part of this class's parcel form.
         */
        private List<QuesBeanX> ques;
        /**
         * Unbounded wildcard list, so its elements can only be read back as Object; not part of
         * the parcel form either.
         */
        private List<?> tips;

        /**
         * Lets a DataBean be built empty and filled through setters.
         */
        public DataBean(){}

        /**
         * Reads back only title, mirroring writeToParcel; ques and tips are not in the parcel
         * form, so a copy made this way has both null.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
        }

        /**
         * Android's Parcel machinery looks up this static CREATOR field to rebuild a DataBean;
         * newArray supports typed arrays of it.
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<QuesBeanX> getQues() {
            return ques;
        }

        public void setQues(List<QuesBeanX> ques) {
            this.ques = ques;
        }

        public List<?> getTips() {
            return tips;
        }

        public void setTips(List<?> tips) {
            this.tips = tips;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor that would need special parcel
            // handling; the nested types return 0 for the same reason.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only title is written; any field added here must be read at the same position in the
            // Parcel constructor.
            dest.writeString(title);
        }

        /**
         * A question group: an id, a group type code, a display title and the questions in that
         * group.
         */
        public static class QuesBeanX implements Parcelable {
            /**
             * ques : [{"answer":"null","id":878835,"qtype":"choice","rescode":"","restype":0,"score":0,"source":{},"title":"image1.png"},{"answer":"null","id":878838,"qtype":"choice","rescode":"null","restype":1,"score":0,"source":{},"title":"image1.png"}]
             * qtype : A1
             * title : B级
             */

            private int id;
            /**
             * Group-level type code, separate from the per-question qtype inside QuesBean.
             */
            private String qtype;
            private String title;


            /**
             * Empty constructor for building a group through setters; id starts at 0 and the other
             * fields start as null.
             */
            public QuesBeanX(){}

            /**
             * Reads id, qtype, title and then the question list, the same order writeToParcel
             * writes them; reordering either side shifts every later value and breaks the read.
             */
            protected QuesBeanX(Parcel in) {
                id = in.readInt();
                qtype = in.readString();
                title = in.readString();
                // QuesBean.CREATOR rebuilds each element; a list written as null by writeTypedList
                // comes back null rather than empty.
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
             * Declared after CREATOR but an ordinary instance field; it is the last value in this
             * group's parcel form.
             */
            private List<QuesBean> ques;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQtype() {
                return qtype;
            }

            public void setQtype(String qtype) {
                this.qtype = qtype;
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
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(qtype);
                dest.writeString(title);
                // writeTypedList calls each QuesBean's own writeToParcel, so its source, segments
                // and error words travel with it.
                dest.writeTypedList(ques);
            }
            /**
             * One question: server fields (answer, id, type, resource code and type, score,
             * source, title) plus client state recorded during practice. That state is completion,
             * the standard-audio flag, local audio path, word score, evaluation id, language and
             * error words. Its only constructor is the protected Parcel one, so other code can get
             * a new instance through CREATOR.
             */
            public static class QuesBean implements Parcelable {
                /**
                 * answer : null
                 * id : 878835
                 * qtype : choice
                 * rescode :
                 * restype : 0
                 * score : 0.0
                 * source : {}
                 * title : image1.png
                 * isHasComplete 是否完成
                 */

                private String answer;
                private int id;
                private String qtype;
                /**
                 * rescode is kept as a raw string; an empty string and null are stored as they
                 * arrive, with no normalizing.
                 */
                private String rescode;
                private int restype;
                private double score;
                private SourceBean source;
                private String title;
                /**
                 * Defaults to false, so a question counts as not done until setHasComplete(true)
                 * is called.
                 */
                private boolean isHasComplete = false;
                private boolean isStandard = false;//是否为标准音
                private String localAudioUrl;//本地音频地址
                /**
                 * An int kept apart from the double score field; the two are parceled separately
                 * and never derived from each other here.
                 */
                private int wordScore;//得分
                private String evaluateSid;//评测音id
                private String language;//语言
                /**
                 * Holds Word entries from the speech engine library; null until set.
                 */
                private List<Word> errorWords;  //词组测评 存储错词

                /**
                 * Reads in exactly the order writeToParcel writes: answer, id, qtype, rescode,
                 * restype, score, source, title, the two flag bytes, then localAudioUrl,
                 * wordScore, evaluateSid, language and error words.
                 */
                protected QuesBean(Parcel in) {
                    answer = in.readString();
                    id = in.readInt();
                    qtype = in.readString();
                    rescode = in.readString();
                    restype = in.readInt();
                    score = in.readDouble();
                    // readParcelable needs a class loader to create the nested type, and
                    // SourceBean's own loader resolves it; a source written as null reads back as
                    // null.
                    source = in.readParcelable(SourceBean.class.getClassLoader());
                    title = in.readString();
                    // Each flag travels as one byte, 1 for true and 0 for false; any nonzero byte
                    // reads back as true.
                    isHasComplete = in.readByte() != 0;
                    isStandard = in.readByte() != 0;
                    localAudioUrl = in.readString();
                    wordScore = in.readInt();
                    evaluateSid = in.readString();
                    language = in.readString();
                    // Word.CREATOR from the speech engine library rebuilds each error word; a null
                    // list stays null.
                    errorWords = in.createTypedArrayList(Word.CREATOR);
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

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(answer);
                    dest.writeInt(id);
                    dest.writeString(qtype);
                    dest.writeString(rescode);
                    dest.writeInt(restype);
                    dest.writeDouble(score);
                    // Passes flags on, so the source's writeToParcel gets the same write context
                    // as this call.
                    dest.writeParcelable(source, flags);
                    dest.writeString(title);
                    // Encodes each flag as a single byte so it matches the readByte() != 0 decode
                    // in the constructor.
                    dest.writeByte((byte) (isHasComplete ? 1 : 0));
                    dest.writeByte((byte) (isStandard ? 1 : 0));
                    dest.writeString(localAudioUrl);
                    dest.writeInt(wordScore);
                    dest.writeString(evaluateSid);
                    dest.writeString(language);
                    // Must stay last to match the constructor, which reads error words after
                    // language.
                    dest.writeTypedList(errorWords);
                }

                public String getEvaluateSid() {
                    return evaluateSid;
                }

                public void setEvaluateSid(String evaluateSid) {
                    this.evaluateSid = evaluateSid;
                }

                public String getLanguage() {
                    return language;
                }

                public void setLanguage(String language) {
                    this.language = language;
                }

                public int getWordScore() {
                    return wordScore;
                }

                public void setWordScore(int wordScore) {
                    this.wordScore = wordScore;
                }

                public boolean isHasComplete() {
                    return isHasComplete;
                }

                public void setHasComplete(boolean hasComplete) {
                    isHasComplete = hasComplete;
                }

                public boolean isStandard() {
                    return isStandard;
                }

                public void setStandard(boolean standard) {
                    isStandard = standard;
                }

                public String getLocalAudioUrl() {
                    return localAudioUrl;
                }

                public void setLocalAudioUrl(String localAudioUrl) {
                    this.localAudioUrl = localAudioUrl;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getQtype() {
                    return qtype;
                }

                public void setQtype(String qtype) {
                    this.qtype = qtype;
                }

                public String getRescode() {
                    return rescode;
                }

                public void setRescode(String rescode) {
                    this.rescode = rescode;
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

                public List<Word> getErrorWords() {
                    return errorWords;
                }

                public void setErrorWords(List<Word> errorWords) {
                    this.errorWords = errorWords;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Text material for a question: pinyin variants, author, character details such as
                 * radical and strokes, article metadata and two sentence-segment lists. Every
                 * scalar field but articleCategoryType is a string, including word and term.
                 */
                public static class SourceBean implements Parcelable {
                    /**
                     * evaluatingPinyin : null
                     * pinyin : null
                     * titlePinyin : shēng sǐ jié
                     * author : 无名氏
                     * authorEvaluatingPinyin : dòng tà dí guǎn
                     * radical : null
                     * strokes : null
                     * strokesTrack : null
                     * structure : null
                     * word : 3
                     * term : 1
                     * articleCategory : 古诗
                     * articleName : 《敕勒歌》
                     * id : e3bf0cb1a0af4a1890c397629760119a
                     * articleCategoryType : 0
                     * titleEvaluatingPinyin : shēng sǐ jié
                     */

                    private String audioUrl;
                    private String evaluatingPinyin;
                    private String pinyin;
                    private String titlePinyin;
                    private String author;
                    private String authorEvaluatingPinyin;
                    private String radical;
                    private String strokes;
                    private String strokesTrack;
                    private String structure;
                    private String word;
                    private String term;
                    private String articleCategory;
                    private String articleName;
                    private String id;
                    private int articleCategoryType;
                    private String titleEvaluatingPinyin;
                    /**
                     * Plain segment list; getChineseSegmentModelList may hand back the recite list
                     * instead.
                     */
                    private List<ChineseSegmentModelListBean> chineseSegmentModelList;
                    /**
                     * Recite segment list, which takes precedence over the plain list when it has
                     * entries.
                     */
                    private List<ChineseSegmentModelListBean> chineseReciteSegmentModelList;

                    /**
                     * Reads fifteen strings from audioUrl to id, then the int articleCategoryType,
                     * then titleEvaluatingPinyin, then the plain and recite segment lists, the
                     * same sequence writeToParcel writes.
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
                        articleCategoryType = in.readInt();
                        titleEvaluatingPinyin = in.readString();
                        // Both lists share ChineseSegmentModelListBean.CREATOR; plain first,
                        // recite second must match writeToParcel or the two lists swap.
                        chineseSegmentModelList = in.createTypedArrayList(ChineseSegmentModelListBean.CREATOR);
                        chineseReciteSegmentModelList = in.createTypedArrayList(ChineseSegmentModelListBean.CREATOR);
                    }

                    public static final Creator<SourceBean> CREATOR = new Creator<SourceBean>() {
                        @Override
                        public SourceBean createFromParcel(Parcel in) {
                            return new SourceBean(in);
                        }

                        @Override
                        public SourceBean[] newArray(int size) {
                            return new SourceBean[size];
                        }
                    };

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

                    /**
                     * TextUtils.equals handles null, so a null category gives false. Only the
                     * exact string "诗" gives true, with no trimming and no substring match.
                     */
                    public boolean isArticle() {
                        return TextUtils.equals(articleCategory,"诗");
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

                    /**
                     * Not a plain getter: it delegates to the fallback below, so it can return the
                     * recite list rather than the list given to setChineseSegmentModelList.
                     */
                    public List<ChineseSegmentModelListBean> getChineseSegmentModelList() {
                        return getChineseSegmentModelListOrNewExist();
                    }

                    /**
                     * 优先使用背诵句子（冗余的句子），无，使用普通句子
                     * @return 获取句子列表
                     */
                    public List<ChineseSegmentModelListBean> getChineseSegmentModelListOrNewExist() {
                        if(chineseReciteSegmentModelList != null && chineseReciteSegmentModelList.size()>0) {
                            return chineseReciteSegmentModelList;
                        }
                        return chineseSegmentModelList;
                    }

                    /**
                     * Sets only the plain list; while the recite list is non-empty,
                     * getChineseSegmentModelList keeps returning the recite list.
                     */
                    public void setChineseSegmentModelList(List<ChineseSegmentModelListBean> chineseSegmentModelList) {
                        this.chineseSegmentModelList = chineseSegmentModelList;
                    }

                    /**
                     * Raw accessor with no fallback; it may be null or empty even when the plain
                     * list has segments.
                     */
                    public List<ChineseSegmentModelListBean> getChineseReciteSegmentModelList() {
                        return chineseReciteSegmentModelList;
                    }

                    public void setChineseReciteSegmentModelList(List<ChineseSegmentModelListBean> chineseReciteSegmentModelList) {
                        this.chineseReciteSegmentModelList = chineseReciteSegmentModelList;
                    }

                    public int getArticleCategoryType() {
                        return articleCategoryType;
                    }

                    public void setArticleCategoryType(int articleCategoryType) {
                        this.articleCategoryType = articleCategoryType;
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
                     * Writes the raw fields, both segment lists included, rather than the fallback
                     * result, so a rebuilt copy applies the same preference when it is read.
                     */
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
                        dest.writeInt(articleCategoryType);
                        dest.writeString(titleEvaluatingPinyin);
                        dest.writeTypedList(chineseSegmentModelList);
                        dest.writeTypedList(chineseReciteSegmentModelList);
                    }

                    /**
                     * One sentence segment: text and pinyin, audio sources, a sort string and
                     * client-side state. That state covers status, five float scores, playback,
                     * exposure and title flags, measured view height, evaluation id, language,
                     * error words and per-character details.
                     */
                    public static class ChineseSegmentModelListBean implements Parcelable {
                        /**
                         * content : 敕勒川阴山
                         * contentPinyin : chì | lè | chuān | yīn | shān
                         */
                        private String audioUrl;
                        private String content;
                        /**
                         * 句子的音频地址列表
                         */
                        private List<String> audioUrlList;
                        private String contentPinyin;
                        private String sort;


                        /**
                         * Local path of this sentence's recorded audio, kept apart from the server
                         * audioUrl and audioUrlList.
                         */
                        private String localSenAudioUrl;
                        private String cellstatus;
                        /**
                         * The five evaluation floats start at 0 and are parceled in the order
                         * score, standard, integrity, fluency, accuracy.
                         */
                        private float score;
                        private float standard;
                        private float integrity;
                        private float fluency;
                        private float accuracy;
                        /**
                         * Client-side playback and exposure flags; both start false and are
                         * parceled as single bytes.
                         */
                        private boolean isPlaying = false;
                        private boolean isNeedExpose = false;
                        private boolean isArticleTitle = false;//是否为古诗题目
                        /**
                         * Zero until setMeasuredHeight stores a value; it is parceled, so a
                         * rebuilt copy keeps the last height set.
                         */
                        private int measuredHeight;//句子TextView的高度
                        private String evaluateSid;//评测音id
                        private String language;//语言
                        private List<Word> errorWords;  //词组测评 存储错词
                        /**
                         * Per-character entries from the speech engine library; parceled last.
                         */
                        private List<WordDetail> reciteWordDetails;  //句子中的单字信息

                        public ChineseSegmentModelListBean() {
                        }

                        /**
                         * Parcel order differs from declaration order: audioUrlList is read after
                         * errorWords, not after content, and writeToParcel puts it in the same
                         * place. Keep both sides in step when adding fields.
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
                            isPlaying = in.readByte() != 0;
                            isNeedExpose = in.readByte() != 0;
                            isArticleTitle = in.readByte() != 0;
                            measuredHeight = in.readInt();
                            evaluateSid = in.readString();
                            language = in.readString();
                            errorWords = in.createTypedArrayList(Word.CREATOR);
                            // createStringArrayList pairs with writeStringList; a list written as
                            // null comes back null.
                            audioUrlList = in.createStringArrayList();
                            // WordDetail.CREATOR rebuilds each per-character entry; this must stay
                            // the last read to match writeToParcel.
                            reciteWordDetails = in.createTypedArrayList(WordDetail.CREATOR);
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
                            // Flags go out as bytes in the order isPlaying, isNeedExpose,
                            // isArticleTitle, matching the constructor's three readByte calls.
                            dest.writeByte((byte) (isPlaying ? 1 : 0));
                            dest.writeByte((byte) (isNeedExpose ? 1 : 0));
                            dest.writeByte((byte) (isArticleTitle ? 1 : 0));
                            dest.writeInt(measuredHeight);
                            dest.writeString(evaluateSid);
                            dest.writeString(language);
                            dest.writeTypedList(errorWords);
                            dest.writeStringList(audioUrlList);
                            dest.writeTypedList(reciteWordDetails);
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        public static final Creator<ChineseSegmentModelListBean> CREATOR = new Creator<ChineseSegmentModelListBean>() {
                            @Override
                            public ChineseSegmentModelListBean createFromParcel(Parcel in) {
                                return new ChineseSegmentModelListBean(in);
                            }

                            @Override
                            public ChineseSegmentModelListBean[] newArray(int size) {
                                return new ChineseSegmentModelListBean[size];
                            }
                        };

                        public String getEvaluateSid() {
                            return evaluateSid;
                        }

                        public void setEvaluateSid(String evaluateSid) {
                            this.evaluateSid = evaluateSid;
                        }

                        public boolean isNeedExpose() {
                            return isNeedExpose;
                        }

                        public void setNeedExpose(boolean needExpose) {
                            isNeedExpose = needExpose;
                        }

                        public boolean isArticleTitle() {
                            return isArticleTitle;
                        }

                        public void setArticleTitle(boolean articleTitle) {
                            isArticleTitle = articleTitle;
                        }

                        public String getLanguage() {
                            return language;
                        }

                        public void setLanguage(String language) {
                            this.language = language;
                        }

                        public int getMeasuredHeight() {
                            return measuredHeight;
                        }

                        public void setMeasuredHeight(int measuredHeight) {
                            this.measuredHeight = measuredHeight;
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

                        public List<Word> getErrorWords() {
                            return errorWords;
                        }

                        public void setErrorWords(List<Word> errorWords) {
                            this.errorWords = errorWords;
                        }

                        public List<WordDetail> getReciteWordDetails() {
                            return reciteWordDetails;
                        }

                        public void setReciteWordDetails(List<WordDetail> reciteWordDetails) {
                            this.reciteWordDetails = reciteWordDetails;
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

                        /**
                         * 优先使用audioUrlList,备用使用audioUrl
                         * @return 获取音频地址数组
                         */
                        public String[] getAuidUrlsOrNewExist() {
                            if(audioUrlList != null && audioUrlList.size()>0) {
                                // An array sized to the list lets toArray fill and return that
                                // array; the array is separate from the list, so changing its
                                // slots leaves the list intact.
                                return audioUrlList.toArray(new String[audioUrlList.size()]);
                            }
                            return new String[]{audioUrl};
                        }
                        public void setAudioUrl(String audioUrl) {
                            this.audioUrl = audioUrl;
                        }

                        public List<String> getAudioUrlList() {
                            return audioUrlList;
                        }

                        public void setAudioUrlList(List<String> audioUrlList) {
                            this.audioUrlList = audioUrlList;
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
                    }
                }
            }
        }
    }
}

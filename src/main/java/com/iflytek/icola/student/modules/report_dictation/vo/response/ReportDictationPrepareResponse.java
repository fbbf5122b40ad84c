package com.iflytek.icola.student.modules.report_dictation.vo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A dictation homework as the student gets it before starting: its title, its big questions (one
 * per question type) and their words, each with the audio or text that reads it out.
 */
public class ReportDictationPrepareResponse extends BaseResponse {
    /** restype of a resource the teacher made herself: read out from its own content by TTS. */
    public static final int RES_TYPE_DIY = 1;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static boolean isDIYRes(int restype) {
        return restype == RES_TYPE_DIY;
    }

    /** Handed to the dictation screens as a Parcelable extra, as they read it. */
    public static class DataBean implements Parcelable {
        private String title;
        private double rightRate;
        private List<BigQuesDataBean> ques;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            title = in.readString();
            rightRate = in.readDouble();
            ques = in.createTypedArrayList(BigQuesDataBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeDouble(rightRate);
            dest.writeTypedList(ques);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public List<BigQuesDataBean> getQues() {
            return ques;
        }

        public static class BigQuesDataBean implements Parcelable {
            private String qtype;
            private List<LittleQuesDataBean> ques;

            public BigQuesDataBean() {
            }

            protected BigQuesDataBean(Parcel in) {
                qtype = in.readString();
                ques = in.createTypedArrayList(LittleQuesDataBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(qtype);
                dest.writeTypedList(ques);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<BigQuesDataBean> CREATOR = new Creator<BigQuesDataBean>() {
                @Override
                public BigQuesDataBean createFromParcel(Parcel in) {
                    return new BigQuesDataBean(in);
                }

                @Override
                public BigQuesDataBean[] newArray(int size) {
                    return new BigQuesDataBean[size];
                }
            };

            public String getQtype() {
                return qtype;
            }

            public List<LittleQuesDataBean> getQues() {
                return ques;
            }

            public static class LittleQuesDataBean implements Parcelable, Serializable {
                private int id;
                private String qtype;
                private String content;
                private String rescode;
                private int restype;
                private Source source;

                public LittleQuesDataBean() {
                }

                protected LittleQuesDataBean(Parcel in) {
                    id = in.readInt();
                    qtype = in.readString();
                    content = in.readString();
                    rescode = in.readString();
                    restype = in.readInt();
                    if (in.readInt() == 1) {
                        source = new Source();
                        source.audioUrl = in.readString();
                        source.audios = in.createStringArrayList();
                        source.explainAudio = in.readString();
                        source.explainText = in.readString();
                        source.explanation = in.readString();
                        source.name = in.readString();
                        source.word = in.readString();
                        source.term = in.readString();
                        source.pinyin = in.readString();
                        source.strokesTrack = in.readString();
                        source.strokes = in.readString();
                        source.structure = in.readString();
                        source.radical = in.readString();
                        source.authorEvaluatingPinyin = in.readString();
                    }
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(id);
                    dest.writeString(qtype);
                    dest.writeString(content);
                    dest.writeString(rescode);
                    dest.writeInt(restype);
                    dest.writeInt(source == null ? 0 : 1);
                    if (source != null) {
                        dest.writeString(source.audioUrl);
                        dest.writeStringList(source.audios);
                        dest.writeString(source.explainAudio);
                        dest.writeString(source.explainText);
                        dest.writeString(source.explanation);
                        dest.writeString(source.name);
                        dest.writeString(source.word);
                        dest.writeString(source.term);
                        dest.writeString(source.pinyin);
                        dest.writeString(source.strokesTrack);
                        dest.writeString(source.strokes);
                        dest.writeString(source.structure);
                        dest.writeString(source.radical);
                        dest.writeString(source.authorEvaluatingPinyin);
                    }
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<LittleQuesDataBean> CREATOR = new Creator<LittleQuesDataBean>() {
                    @Override
                    public LittleQuesDataBean createFromParcel(Parcel in) {
                        return new LittleQuesDataBean(in);
                    }

                    @Override
                    public LittleQuesDataBean[] newArray(int size) {
                        return new LittleQuesDataBean[size];
                    }
                };

                public int getId() {
                    return id;
                }

                public String getQtype() {
                    return qtype;
                }

                public String getContent() {
                    return content;
                }

                public String getRescode() {
                    return rescode;
                }

                public int getRestype() {
                    return restype;
                }

                public Source getSource() {
                    return source;
                }

                /** The resource behind a word: how it is read out and what it shows. */
                public static class Source implements Serializable {
                    private String audioUrl;
                    private List<String> audios;
                    private String explainAudio;
                    private String explainText;
                    private String explanation;
                    private String name;
                    private String word;
                    private String term;
                    private String pinyin;
                    private String strokesTrack;
                    public String strokes;
                    public String structure;
                    public String radical;
                    public String authorEvaluatingPinyin;

                    public String getAudioUrl() {
                        return audioUrl;
                    }

                    public List<String> getAudios() {
                        return audios;
                    }

                    public String getExplainAudio() {
                        return explainAudio;
                    }

                    public String getExplainText() {
                        return explainText;
                    }

                    public String getExplanation() {
                        return explanation;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getWord() {
                        return word;
                    }

                    public String getTerm() {
                        return term;
                    }

                    public String getPinyin() {
                        return pinyin;
                    }

                    public String getStrokesTrack() {
                        return strokesTrack;
                    }
                }
            }
        }
    }
}

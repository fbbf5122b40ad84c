/*
 * Holds the getWorkDetail reply for one student's submitted colourful or photographed homework.
 * DataBean holds the submission's identity, times, score figures and counts, then several lists:
 * QuesBean for each submitted resource with its marked questions, FavBean and CommentBean for
 * likes and comments, and the clock-in CommentBean for discussion. It also holds TipsBean for
 * teacher tips, BackReasons for returned work, LearnMaterial for attached files and StuListBean
 * for classmates. Most fields are private with getters only, but a few are public and can be read
 * or changed directly. Anything the reply omits stays null, zero or false.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.colorful_homework.model.response.BatchRapidCorrectingBean;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/getWorkDetail for a colourful or photographed (rapid-calc correcting, dictation,
 * composition) homework: one student's submitted work with its marks, likes, comments and
 * discussion, the teacher's tips and learning materials, and the classmates whose work may be
 * viewed (stuList).
 */
public class ColorfulWorkDetailResponse extends BaseResponse {

    /**
     * Null when the reply has no data block, so every caller must check before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The submitter's id, name and head picture address, kept apart from stuList, which holds
         * classmates by id alone.
         */
        private String studentid;
        private String studentname;
        private String headpic;
        private String title;
        private long submittime;
        private long endTime;
        /**
         * Unlike the int counts below, level is a double, so it can carry a fraction.
         */
        private double level;
        private int openType;
        /**
         * firstSubmit and selfFav are false when missing from the reply, so a missing flag cannot
         * be told apart from a real false.
         */
        private boolean firstSubmit;
        private boolean selfFav;
        private int favnums;
        private int commentnum;
        /**
         * rightRate is public and also has a getter, so any class can change it directly.
         * excuteTime, aiRightRate and aiComBaseInfo are public with no getter and are read as
         * plain fields.
         */
        public double rightRate;
        private double classRightRate;
        /**
         * sumQues, rightQues and judgeQues are stored as given. Nothing in this class ties them to
         * one another, so rightQues is not held within sumQues.
         */
        private int sumQues;
        private int rightQues;
        private int judgeQues;
        /**
         * Null when absent; each entry is a plain string with no position or link to a question.
         */
        private List<String> errorWord;
        public int excuteTime;
        public double aiRightRate;
        /**
         * Reuses the nested type from BatchViewStuWorkResponse, so any change to that class
         * changes this reply's shape.
         */
        public BatchViewStuWorkResponse.AiComBaseInfo aiComBaseInfo;
        private List<QuesBean> ques;
        private List<FavBean> fav;
        /**
         * Nothing in this class ties the size of comment to commentnum, or the size of fav to
         * favnums; the counts and the lists are each stored as received.
         */
        private List<CommentBean> comment;
        /**
         * Written with its full name because the nested CommentBean below shadows the simple name
         * inside DataBean, so discuss and comment hold two different types.
         */
        private List<com.iflytek.icola.clock_homework.model.CommentBean> discuss;
        private List<TipsBean> tips;
        private BackReasons backReasons;
        private LearnMaterial learningMaterials;
        /**
         * Each entry holds only a student id; names and pictures for those ids are not part of
         * this reply.
         */
        private List<StuListBean> stuList;

        public String getStudentid() {
            return studentid;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getTitle() {
            return title;
        }

        public long getSubmittime() {
            return submittime;
        }

        public long getEndTime() {
            return endTime;
        }

        public double getLevel() {
            return level;
        }

        public int getOpenType() {
            return openType;
        }

        public boolean isFirstSubmit() {
            return firstSubmit;
        }

        public boolean isSelfFav() {
            return selfFav;
        }

        public int getFavnums() {
            return favnums;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public double getRightRate() {
            return rightRate;
        }

        public double getClassRightRate() {
            return classRightRate;
        }

        public int getSumQues() {
            return sumQues;
        }

        public int getRightQues() {
            return rightQues;
        }

        public int getJudgeQues() {
            return judgeQues;
        }

        public List<String> getErrorWord() {
            return errorWord;
        }

        public List<QuesBean> getQues() {
            return ques;
        }

        public List<FavBean> getFav() {
            return fav;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public List<com.iflytek.icola.clock_homework.model.CommentBean> getDiscuss() {
            return discuss;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        public BackReasons getBackReasons() {
            return backReasons;
        }

        public LearnMaterial getLearningMaterials() {
            return learningMaterials;
        }

        public List<StuListBean> getStuList() {
            return stuList;
        }

        /**
         * One submitted resource. resourceType, resourceSort, status and transcodeStatus are raw
         * ints, and the shown code gives no name to their values.
         */
        public static class QuesBean {
            private int resourceType;
            private String sourceUrl;
            /**
             * sourceUrl and handPicUrl are separate addresses, and either may be null when the
             * reply omits it.
             */
            private String handPicUrl;
            private int resourceSort;
            private int timelength;
            private int status;
            private int transcodeStatus;
            private InfoBean info;
            /**
             * The marked questions for this resource, reusing BatchRapidCorrectingBean; null when
             * absent.
             */
            private List<BatchRapidCorrectingBean> ques;

            public int getResourceType() {
                return resourceType;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }

            public String getHandPicUrl() {
                return handPicUrl;
            }

            public int getResourceSort() {
                return resourceSort;
            }

            public int getTimelength() {
                return timelength;
            }

            public int getStatus() {
                return status;
            }

            public int getTranscodeStatus() {
                return transcodeStatus;
            }

            public InfoBean getInfo() {
                return info;
            }

            public List<BatchRapidCorrectingBean> getQues() {
                return ques;
            }

            public static class InfoBean {
                /**
                 * Both default to 0 when missing, so guard any ratio built from them.
                 */
                private int w;
                private int h;
                private String cover;
                private String thumbnail;

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }

                public String getCover() {
                    return cover;
                }

                public String getThumbnail() {
                    return thumbnail;
                }
            }
        }

        public static class FavBean {
            private String userid;
            private String displayname;

            public String getUserid() {
                return userid;
            }

            public String getDisplayname() {
                return displayname;
            }
        }

        public static class CommentBean {
            private int type;
            private String content;
            private String userid;
            private String username;
            private int audiolength;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getUserid() {
                return userid;
            }

            public String getUsername() {
                return username;
            }

            public int getAudiolength() {
                return audiolength;
            }
        }

        /** A teacher tip: text (0), audio (1), picture or video; info describes a picture or video. */
        public static class TipsBean {
            /**
             * Has the same fields as the tip in the doWork reply but is a separate type, with its
             * detail class named Info, so values of the two types cannot be assigned to each
             * other.
             */
            private int resType;
            private String content;
            private int timelength;
            private Info info;

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public int getTimelength() {
                return timelength;
            }

            public Info getInfo() {
                return info;
            }

            public static class Info {
                private int width;
                private int height;
                private String thumbnail;
                private String coverUrl;

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }
            }
        }

        /** Why the teacher sent the work back. */
        public static class BackReasons {
            /**
             * Each of the four lists is null when absent from the reply, whatever the other lists
             * hold, so check each one separately.
             */
            private List<String> text;
            private List<PictureBean> picture;
            private List<AudioBean> audio;
            private List<VideoBean> video;

            public List<String> getText() {
                return text;
            }

            public List<PictureBean> getPicture() {
                return picture;
            }

            public List<AudioBean> getAudio() {
                return audio;
            }

            public List<VideoBean> getVideo() {
                return video;
            }

            public static class PictureBean {
                private String url;
                /**
                 * url and thumbUrl are separate addresses; w and h default to 0 when missing.
                 */
                private String thumbUrl;
                private int w;
                private int h;

                public String getUrl() {
                    return url;
                }

                public String getThumbUrl() {
                    return thumbUrl;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }
            }

            public static class AudioBean {
                private String url;
                /**
                 * time is a long while the tip's timelength is an int, and the shown code gives a
                 * unit for neither.
                 */
                private long time;

                public String getUrl() {
                    return url;
                }

                public long getTime() {
                    return time;
                }
            }

            public static class VideoBean {
                private String url;
                private String coverUrl;
                private int w;
                private int h;

                public String getUrl() {
                    return url;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public int getW() {
                    return w;
                }

                public int getH() {
                    return h;
                }
            }
        }

        /** Micro-lessons and documents attached to the homework. */
        public static class LearnMaterial {
            /**
             * A different type from the doWork reply's LearnMaterial, with its own WeiKe and
             * Document subclasses. Code that handles both replies must treat their items through
             * MaterialModel.MaterialFile.
             */
            private List<WeiKe> weike;
            private List<Document> document;

            public List<WeiKe> getWeike() {
                return weike;
            }

            public List<Document> getDocument() {
                return document;
            }

            public static class WeiKe extends MaterialModel.MaterialFile {
            }

            public static class Document extends MaterialModel.MaterialFile {
            }
        }

        /** A classmate whose work this student may view. */
        public static class StuListBean {
            private String stuid;

            public String getStuid() {
                return stuid;
            }
        }
    }
}

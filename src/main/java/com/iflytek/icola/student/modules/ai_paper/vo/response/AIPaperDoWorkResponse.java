/*
 * Maps the reply that opens a composition homework: data holds the title, a CompositionInfo and a
 * list of tips. Each tip is typed by resType and may carry a media Info. Screens can branch on
 * isTipText and isTipPicture, or on getResType for the other kinds.
 */
package com.iflytek.icola.student.modules.ai_paper.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * aicomposition/doWork: a composition homework's title, the composition set (subject, grading
 * standard, composition id) and the teacher's tips.
 */
public class AIPaperDoWorkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private CompositionInfo compositionInfo;
        private List<TipsBean> tips;

        public String getTitle() {
            return title;
        }

        public CompositionInfo getCompositionInfo() {
            return compositionInfo;
        }

        /**
         * Null when the reply has no tips key.
         */
        public List<TipsBean> getTips() {
            return tips;
        }

        public static class CompositionInfo {
            private String writingSubject;
            /**
             * Gson leaves this 0 when the key is absent, so a 0 cannot be told apart from a
             * missing value.
             */
            private int gradeStandard;
            private String compositionId;

            public String getWritingSubject() {
                return writingSubject;
            }

            public int getGradeStandard() {
                return gradeStandard;
            }

            public String getCompositionId() {
                return compositionId;
            }
        }

        /** A tip: text (0), audio (1), picture (2) or video (5). */
        public static class TipsBean {
            private int resType;
            private String content;
            private int timelength;
            private Info info;

            /**
             * Compares the raw resType, so a tip of any type other than 0 or 2 answers false to
             * both helpers.
             */
            public boolean isTipText() {
                return resType == 0;
            }

            public boolean isTipPicture() {
                return resType == 2;
            }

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

            /**
             * Width, height, thumbnail and cover URL are filled only as the server sends them;
             * absent keys leave 0 or null, so callers read the ones that fit the tip's resType.
             */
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
    }
}

/*
 * Holds the doWork reply for a colourful homework. DataBean carries a list of TipsBean, each with
 * optional picture or video details in InfoBean, and a LearnMaterial with two lists of material
 * files. WeiKe and Document add nothing to MaterialModel.MaterialFile, but as separate types they
 * keep the two lists apart while sharing one shape. All values can only be read through getters,
 * and they stay null or zero when the reply omits them.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * stuHomework/doWork for a colourful homework (and a rapid-calc correcting one): the teacher's
 * tips and the learning materials.
 */
public class ColorfulDoWorkResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no tips; callers should handle a missing list as well as an
         * empty one.
         */
        private List<TipsBean> tips;
        private LearnMaterial learningMaterials;

        public List<TipsBean> getTips() {
            return tips;
        }

        public LearnMaterial getLearningMaterials() {
            return learningMaterials;
        }

        /** A teacher tip: text (0), audio (1), picture or video; info describes a picture or video. */
        public static class TipsBean {
            private int resType;
            private String content;
            private int timelength;
            private InfoBean info;

            public int getResType() {
                return resType;
            }

            public String getContent() {
                return content;
            }

            public int getTimelength() {
                return timelength;
            }

            public InfoBean getInfo() {
                return info;
            }

            public static class InfoBean {
                /**
                 * Width and height default to 0 when missing, so any aspect ratio built from them
                 * must guard against dividing by zero.
                 */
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

        /** Micro-lessons and documents attached to the homework. */
        public static class LearnMaterial {
            private List<WeiKe> weike;
            private List<Document> document;

            public List<WeiKe> getWeike() {
                return weike;
            }

            public List<Document> getDocument() {
                return document;
            }

            /**
             * A field or method added here applies only to weike items, not to documents.
             */
            public static class WeiKe extends MaterialModel.MaterialFile {
            }

            public static class Document extends MaterialModel.MaterialFile {
            }
        }
    }
}

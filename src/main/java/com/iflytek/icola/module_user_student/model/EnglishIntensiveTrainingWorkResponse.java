package com.iflytek.icola.module_user_student.model;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 英语强化训练作业内容（stuHomework/doWork）
 */
public class EnglishIntensiveTrainingWorkResponse extends BaseResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<QuesBeanX> ques;

        public List<QuesBeanX> getQues() {
            return ques;
        }

        public static class WordsBean implements Serializable {
        }

        public static class QuesBeanX implements Serializable {
            private List<QuesBean> ques;

            public List<QuesBean> getQues() {
                return ques;
            }

            public static class QuesBean implements Serializable {
                private SourceBean source;

                public SourceBean getSource() {
                    return source;
                }

                public static class SourceBean implements Serializable {
                    private List<ContentBean> content;

                    public List<ContentBean> getContent() {
                        return content;
                    }

                    public static class ContentBean implements Serializable {
                    }

                    public static class PropertiesBean implements Serializable {
                    }
                }
            }
        }
    }
}

package com.iflytek.icola.magazine.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * One page of magazine issues, each with its articles.
 */
public class GetAllJournalDetailResponse extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String journalId;
            private String journalTitle;
            private String coverUrl;
            private long publishTime;
            private List<JournalArticlesBean> journalArticles;

            public String getJournalId() {
                return journalId;
            }

            public String getJournalTitle() {
                return journalTitle;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public List<JournalArticlesBean> getJournalArticles() {
                return journalArticles;
            }

            public static class JournalArticlesBean {
                private String articleId;
                private String articleTitle;
                private String coverUrl;
                private String type;
                private int viewCount;
                private int contentType;

                public String getArticleId() {
                    return articleId;
                }

                public String getArticleTitle() {
                    return articleTitle;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getType() {
                    return type;
                }

                public int getViewCount() {
                    return viewCount;
                }

                public int getContentType() {
                    return contentType;
                }
            }
        }
    }
}

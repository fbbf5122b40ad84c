/*
 * Result of fetching comments: data wraps one page's paging numbers and its list of CommentBean.
 * Only getters are offered, so callers can read these values but not change them.
 */
package com.iflytek.icola.class_circle.model.response;

import com.iflytek.icola.class_circle.model.CommentBean;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * {@link GetClassCircleCommentsResponse}
 * <p>
 * 获取班级圈的评论
 */
public class GetClassCircleCommentsResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageSize;
        private int skip;
        private int page;
        private int totalCount;
        /**
         * The comments of this page; it stays null until something fills it, so readers must allow
         * for null.
         */
        private List<CommentBean> data;

        public int getPageSize() {
            return pageSize;
        }

        public int getSkip() {
            return skip;
        }

        public int getPage() {
            return page;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<CommentBean> getData() {
            return data;
        }
    }
}

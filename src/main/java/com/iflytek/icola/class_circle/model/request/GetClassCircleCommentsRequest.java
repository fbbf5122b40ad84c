/*
 * Holds the circle id, paging values and a comment id filter for fetching a class circle's
 * comments. The three constructors differ only in how commentIdList arrives. A ready string is
 * stored as given, while a List<Integer> or an int[] is joined into one comma-separated string, so
 * all three end with the filter as a single string.
 */
package com.iflytek.icola.class_circle.model.request;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

/**
 * {@link GetClassCircleCommentsRequest}
 * <p>
 * 获取班级圈的评论
 */
public class GetClassCircleCommentsRequest extends BaseRequest {
    private static final char COMMENT_ID_LIST_SEPARATOR = ',';
    private String circleid;
    private int page;
    private int pageSize;
    private String commentIdList; // 评论id列表，需要获取的评论列表，id间以,号分隔

    /**
     * Stores commentIdList unchecked, so a null stays null here, whereas the other two
     * constructors turn no ids into an empty string.
     */
    public GetClassCircleCommentsRequest(String circleid, int page, int pageSize,
                                         String commentIdList) {
        this.circleid = circleid;
        this.page = page;
        this.pageSize = pageSize;
        this.commentIdList = commentIdList;
    }

    public GetClassCircleCommentsRequest(String circleid, int page, int pageSize,
                                         List<Integer> commentIdList) {
        this.circleid = circleid;
        this.page = page;
        this.pageSize = pageSize;
        StringBuilder builder = new StringBuilder();
        // When CollectionUtil reports the list empty, nothing is appended, the builder stays empty
        // and the field becomes "".
        if (!CollectionUtil.isEmpty(commentIdList)) {
            int commentIdCount = commentIdList.size();
            // Each Integer goes through append(Object), so a null element is written as the text
            // null. The comma is added only while i < size - 1, so [3, 7, 12] gives "3,7,12" and
            // [5] gives "5".
            for (int i = 0, size = commentIdCount; i < size; i++) {
                builder.append(commentIdList.get(i));
                if (i < size - 1) {
                    builder.append(COMMENT_ID_LIST_SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.commentIdList = "";
        } else {
            this.commentIdList = builder.toString();
        }
    }

    public GetClassCircleCommentsRequest(String circleid, int page, int pageSize,
                                         int[] commentIdList) {
        this.circleid = circleid;
        this.page = page;
        this.pageSize = pageSize;
        StringBuilder builder = new StringBuilder();
        // The null and length checks keep a missing array from throwing; ids join as in the List
        // form, e.g. {1, 2} gives "1,2".
        if (commentIdList != null && commentIdList.length > 0) {
            for (int i = 0, size = commentIdList.length; i < size; i++) {
                builder.append(commentIdList[i]);
                if (i < size - 1) {
                    builder.append(COMMENT_ID_LIST_SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.commentIdList = "";
        } else {
            this.commentIdList = builder.toString();
        }
    }
}

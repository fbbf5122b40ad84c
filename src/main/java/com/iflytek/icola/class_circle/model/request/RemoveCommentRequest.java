/*
 * Holds the id or ids of the comments and replies to delete. A single id is stored as given. A
 * List<String> or String[] is joined into one string with semicolons, unlike the commas the list
 * requests use, and no ids give an empty string.
 */
package com.iflytek.icola.class_circle.model.request;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

/**
 * {@link RemoveCommentRequest}
 * <p>
 * 删除评论、回复和另外一条回复的回复
 */
public class RemoveCommentRequest extends BaseRequest {
    /**
     * Goes only between ids, so ["a", "b", "c"] becomes "a;b;c" with no trailing separator.
     */
    private static final char SEPARATOR = ';';
    private String commentId;

    public RemoveCommentRequest(String commentId) {
        this.commentId = commentId;
    }

    public RemoveCommentRequest(List<String> commentIdList) {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(commentIdList)) {
            int size = commentIdList.size();
            for (int i = 0; i < size; i++) {
                builder.append(commentIdList.get(i));
                if (i < size - 1) {
                    builder.append(SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.commentId = "";
        } else {
            this.commentId = builder.toString();
        }
    }

    /**
     * Same joining as the List form, for callers holding an array; a null element is written as
     * "null".
     */
    public RemoveCommentRequest(String[] commentIdArray) {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(commentIdArray)) {
            int size = commentIdArray.length;
            for (int i = 0; i < size; i++) {
                builder.append(commentIdArray[i]);
                if (i < size - 1) {
                    builder.append(SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.commentId = "";
        } else {
            this.commentId = builder.toString();
        }
    }
}

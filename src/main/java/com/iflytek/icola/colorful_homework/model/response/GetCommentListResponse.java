/*
 * Wraps a response whose data is a list of clock_homework CommentBean entries, returned as-is by
 * getData.
 */
package com.iflytek.icola.colorful_homework.model.response;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetCommentListResponse extends BaseResponse {


    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }


}

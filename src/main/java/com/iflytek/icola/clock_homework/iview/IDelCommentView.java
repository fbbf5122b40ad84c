/*
 * Callbacks a view implements for deleting a comment: one at start, one with the
 * DelCommentResponse, and one with the ApiException on failure.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.DelCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 删除评论 page
 */
public interface IDelCommentView extends IAddPresenterView {

    void onDelCommentStart();

    void onDelCommentReturned(DelCommentResponse response);

    void onDelCommentError(ApiException e);

}

/*
 * Callbacks for posting a comment: a start notice, an error with the ApiException, and a result
 * that also carries the submitted comment text.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.SendCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 发表评论 page
 */
public interface ISendCommentView extends IAddPresenterView {

    void onSendCommentStart();

    void onSendCommentReturned(SendCommentResponse response, String comment);

    void onSendCommentError(ApiException e);
}

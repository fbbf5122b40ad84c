/*
 * Callbacks a view implements to learn when a delete-comment request starts, succeeds with its
 * response, or fails with an ApiException.
 */
package com.iflytek.icola.colorful_homework.iview;

import com.iflytek.icola.colorful_homework.model.response.DeleteCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IDeleteCommentView extends IAddPresenterView {
    void onDeleteCommentSuc(DeleteCommentResponse response);

    void onDeleteCommentFai(ApiException apiException);

    void onDeleteCommentStart();
}

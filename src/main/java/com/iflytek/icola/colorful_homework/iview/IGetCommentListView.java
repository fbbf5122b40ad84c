/*
 * Callbacks a view implements to learn when a comment-list request starts, succeeds with its
 * response, or fails with an ApiException.
 */
package com.iflytek.icola.colorful_homework.iview;

import com.iflytek.icola.colorful_homework.model.response.GetCommentListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IGetCommentListView extends IAddPresenterView {
    void onGetCommentListSuc(GetCommentListResponse response);

    void onGetCommentListFai(ApiException apiException);

    void onGetCommentListStart();
}

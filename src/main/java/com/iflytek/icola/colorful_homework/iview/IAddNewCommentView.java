/*
 * Callbacks a view implements to learn when an add-comment request starts, succeeds with its
 * response and a request description, or fails with an ApiException.
 */
package com.iflytek.icola.colorful_homework.iview;

import com.iflytek.icola.colorful_homework.model.response.AddNewCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IAddNewCommentView extends IAddPresenterView {
    void onAddNewCommentSuc(AddNewCommentResponse response,String requestDesc);

    void onAddNewCommentFai(ApiException apiException);

    void onAddNewCommentStart();
}

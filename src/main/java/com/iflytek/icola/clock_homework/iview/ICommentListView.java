/*
 * Callbacks a view implements for loading a comment list: one when the request starts, one with
 * the CommentListResponse, one with the ApiException.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.CommentListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取指定作业评论列表 page
 */
public interface ICommentListView extends IAddPresenterView {

    void onCommentListStart();

    void onCommentListReturned(CommentListResponse response);

    void onCommentListError(ApiException e);
}

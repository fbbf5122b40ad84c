package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.class_circle.model.response.AddCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 添加回复评论的界面回调接口。
 *
 */
public interface IAddCommentView extends IAddPresenterView {

    /**
     * 回调添加一条数据或回复之前的状态。一般在这里调显示等待圈或进度条。
     */
    void onAddCommentStart();

    /**
     * 回调添加一条数据或回复
     *
     * @param response 返回信息
     */
    void onAddCommentReturned(AddCommentResponse response, String localCommentId);

    /**
     * 回调请求接口返回的错误
     *
     * @param error 包含错误信息
     */
    void onAddCommentError(ApiException error);

}

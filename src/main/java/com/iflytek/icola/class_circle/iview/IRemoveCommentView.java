package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.class_circle.model.response.RemoveCommentResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 删除评论的界面回调接口。
 *
 */
public interface IRemoveCommentView extends IAddPresenterView {

    /**
     * 回调删除评论之前的状态。一般在这里调显示等待圈或进度条。
     */
    void onRemoveCommentStart();

    /**
     * 回调删除评论的结果
     *
     * @param response  返回信息
     */
    void onRemoveCommentReturned(RemoveCommentResponse response);

    /**
     * 回调请求接口返回的错误
     *
     * @param error 包含错误信息
     */
    void onRemoveCommentError(ApiException error);

}

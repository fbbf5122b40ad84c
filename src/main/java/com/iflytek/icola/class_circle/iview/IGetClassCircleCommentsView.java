package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.class_circle.model.response.GetClassCircleCommentsResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 班级圈的评论列表的界面回调接口。
 *
 */
public interface IGetClassCircleCommentsView extends IAddPresenterView {

    /**
     * 回调获取评论列表之前的状态。一般在这里调显示等待圈或进度条。
     */
    void onGetClassCircleCommentsStart();

    /**
     * 回调获取评论列表
     *
     * @param response 返回信息
     */
    void onGetClassCircleCommentsReturned(GetClassCircleCommentsResponse response);

    /**
     * 回调请求接口返回的错误
     *
     * @param error 包含错误信息
     */
    void onGetClassCircleCommentsError(ApiException error);

}

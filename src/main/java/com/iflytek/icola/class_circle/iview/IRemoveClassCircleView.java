package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.class_circle.model.response.RemoveClassCircleResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 删除所发布班级圈的界面回调接口。
 *
 */
public interface IRemoveClassCircleView extends IAddPresenterView {

    /**
     * 回调删除班级圈之前的状态。一般在这里调显示等待圈或进度条。
     */
    void onRemoveClassCircleStart();

    /**
     * 回调删除班级圈的结果
     *
     * @param response  返回信息
     */
    void onRemoveClassCircleReturned(RemoveClassCircleResponse response);

    /**
     * 回调请求接口返回的错误
     *
     * @param error 包含错误信息
     */
    void onRemoveClassCircleError(ApiException error);

}

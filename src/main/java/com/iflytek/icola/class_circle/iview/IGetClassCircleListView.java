package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取班级圈新建的列表的界面回调接口。
 *
 */
public interface IGetClassCircleListView extends IAddPresenterView {

    /**
     * 回调获取列表之前的状态。一般在这里调显示等待圈或进度条。
     */
    void onGetClassCircleListStart();

    /**
     * 回调获取列表
     *
     * @param response 返回信息
     */
    void onGetClassCircleListReturned(GetClassCircleListResponse response);

    /**
     * 回调请求接口返回的错误
     *
     * @param error 包含错误信息
     */
    void onGetClassCircleListError(ApiException error);
}

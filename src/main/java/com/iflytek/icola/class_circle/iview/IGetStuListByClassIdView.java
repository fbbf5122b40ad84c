/*
 * Callback contract for loading a class's students: a start notice, a success carrying the
 * student-list response, and a failure carrying an ApiException.
 */
package com.iflytek.icola.class_circle.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_common.model.response.GetStuListByClassIdResponse;

/**
 * @ClassName IGetStuListByClassIdView
 * @Description 用于获取学生列表id的以及学生的名字
 */
public interface IGetStuListByClassIdView extends IAddPresenterView {
    void onGetStuListStart();

    /**
     * 回调获取学生列表
     * @param response 返回学生列表信息
     */
    void onGetStuListSuc(GetStuListByClassIdResponse response);

    /**
     * Counterpart of onGetStuListSuc, used when the request fails.
     */
    void onGetStuListFai(ApiException error);
}

package com.iflytek.icola.learn_material.iview;

import com.iflytek.icola.learn_material.model.response.RecordLessonUrlResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取视频网络URL IView
 */
public interface IRecordLessonUrlView extends IAddPresenterView {

    /***
     * 获取视频网络URL请求启动
     */
    void onRecordLessonUrlStart();

    /***
     * 获取视频网络URL请求返回
     */
    void onRecordLessonUrlReturn(RecordLessonUrlResponse response);

    /***
     * 获取视频网络URL请求错误
     */
    void onRecordLessonUrlError(ApiException e);
}

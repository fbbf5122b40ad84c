/*
 * Contract the upload presenters report to: state text, progress, the start signal, token success,
 * and finally either the list of uploaded URLs or a failure message.
 */
package com.iflytek.upload.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface ICyxxUploadHelperView extends IAddPresenterView {
    /**
     * 回调显示步骤 压缩-上传
     * @param content
     */
    void onStateChange(String content);

    /**
     * 回调显示进度
     * @param progress
     */
    void onProgress(int progress);

    /**
     * 开始压缩
     */
    void start();

    void getTokenSuccess();

    void uploadSuccess(List<String> doneUrls);

    void uploadFail(String message);
}

package com.iflytek.icola.lib_common.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 对日志压缩的回调
 */
public interface IZipLogView extends IAddPresenterView {

    /**
     * 开始压缩回调
     */
    void onZipLogStart();

    /**
     * 压缩完成回调
     *
     * @param zipFilePath 压缩包路径
     */
    void onZipLogReturned(String zipFilePath);

    /**
     * 压缩失败回调
     */
    void onZipLogError(Throwable throwable);
}

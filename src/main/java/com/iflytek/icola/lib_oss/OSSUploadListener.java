package com.iflytek.icola.lib_oss;

import java.util.List;

/**
 * OSS上传监听器
 *
 */
public interface OSSUploadListener {

    /**
     * 开始上传任务
     */
    void onOSSUploadStart();

    /**
     * 正在上传文件
     * @param curTaskPos 当前上传第几个文件
     */
    void onOSSUploadProcess(int curTaskPos);

    /**
     * 上传成功
     * @param uploadedUrlList 上传成功之后的OSS存储桶文件路径
     */
    void onOSSUploadSuccess(List<String> uploadedUrlList);

    /**
     * 上传失败
     * @param e
     */
    void onOSSUploadFail(Exception e);
}

/*
 * Contract for log destinations: RuntimeLogger calls outputLoggerInfo for each record and
 * stopOutputLogger from RuntimeLogger.stop.
 */
package com.iflytek.base.logging.db.output;

import com.iflytek.base.logging.db.entity.LoggerInfo;

public interface IOutputForm {

    /**
     * 根据实际业务需求，将日志输出到控制台，文件或者上传服务器
     * @param loggerInfo 日志信息
     */
    public void outputLoggerInfo(LoggerInfo loggerInfo);

    /**
     * 在完全关闭app前，需要调用
     *
     */
    public void stopOutputLogger();
}

/*
 * Queues records in memory, writes them to the database in batches through LoggingHelper, and
 * checks the stored count against the upload limit. At 50 queued records the queue is drained into
 * one transaction and detectData runs; above 100 stored rows the 100 oldest are passed to
 * uploadData. stopOutputLogger persists whatever is still queued. The default constructor also
 * purges rows older than three days and passes the oldest batch on at startup, while the path
 * constructor only runs the count check.
 */
package com.iflytek.base.logging.db.output;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.base.logging.db.LoggingHelper;
import com.iflytek.base.logging.db.entity.LoggerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OutputDataUpload implements IOutputForm {

    /**
     * Queue size that triggers a write to the database.
     */
    private static final int CACHE_MAX_NUM = 50;
    /**
     * Stored row count above which a batch is read, and also the batch size.
     */
    private static final int UPLOAD_MAX_NUM = 100;


    private LoggingHelper loggingHelper;
    private ConcurrentLinkedQueue<LoggerInfo> loggerInfoQueue;
    private String uploadPath = "http://log.example:9120/httpLog/appRunLog/batchCreate";

    public OutputDataUpload() {
        loggingHelper = new LoggingHelper();
        loggerInfoQueue = new ConcurrentLinkedQueue<>();
        launcherDetectData();
    }

    public OutputDataUpload(String uploadPath) {
        this.uploadPath = uploadPath;
        loggingHelper = new LoggingHelper();
        loggerInfoQueue = new ConcurrentLinkedQueue<>();
        detectData();
    }

    @Override
    public void outputLoggerInfo(LoggerInfo loggerInfo) {
        try {
            loggerInfoQueue.add(loggerInfo);
            // The size check and drain are not atomic, so concurrent callers may both drain; poll
            // hands each record to one caller only, so none is written twice.
            if (loggerInfoQueue.size() >= CACHE_MAX_NUM) {
                List<LoggerInfo> dataList = new ArrayList<>();
                LoggerInfo queued;
                // Drains until empty, including records other threads add meanwhile.
                while ((queued = loggerInfoQueue.poll()) != null) {
                    dataList.add(queued);
                }
                loggingHelper.insertOrReplaceLoggerInfoList(dataList);
                detectData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 这里要将app关闭的时候缓存的日志信息存储
     */
    @Override
    public void stopOutputLogger() {

        try {
            List<LoggerInfo> dataList = new ArrayList<>();
            LoggerInfo queued;
            // Same drain as outputLoggerInfo, but without a size threshold; an empty queue still
            // issues an empty transaction.
            while ((queued = loggerInfoQueue.poll()) != null) {
                dataList.add(queued);
            }
            loggingHelper.insertOrReplaceLoggerInfoList(dataList);
            detectData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动时先删除掉三天前的数据，再上传剩余的数据
     */
    private void launcherDetectData() {

        Log.d("OutputDataUpload","启动时总数据："+loggingHelper.queryLoggerInfoCount()+"");
        // Purging runs before the batch is selected, so expired rows are never part of it.
        loggingHelper.deleteDataThreeDaysAgo();

        Log.d("OutputDataUpload","启动时删除 3天前数据后剩余总数据："+loggingHelper.queryLoggerInfoCount());

        uploadData(loggingHelper.queryLoggerInfoList(UPLOAD_MAX_NUM));

    }

    /**
     * 数据库中存储的数据超过上传上限时进行上传
     */
    private void detectData() {
        try {
            long count = loggingHelper.queryLoggerInfoCount();
            Log.d("OutputDataUpload","侦查存储的数据："+count+"");
            // Strictly greater: at exactly 100 stored rows nothing is read.
            if (count > UPLOAD_MAX_NUM) {
                uploadData(loggingHelper.queryLoggerInfoList(UPLOAD_MAX_NUM));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts each message longer than 500 characters to its first 500, in place; null or empty
     * messages and a null or empty list are left alone.
     */
    private void processLoggerMessages(List<LoggerInfo> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        for (LoggerInfo loggerInfo : messages) {

            String message = loggerInfo.getMessage();
            if(!TextUtils.isEmpty(message)){
                if(message.length()>500){
                    Log.d("OutputDataUpload","信息长度"+message.length()+",进行裁剪");
                    loggerInfo.setMessage(message.substring(0,500));
                }
            }
        }
    }


    private void uploadData(List<LoggerInfo> loggerInfoList) {
    }

}

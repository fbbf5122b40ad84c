/*
 * Wraps the LoggerInfoDao from DatabaseHelper's session for OutputDataUpload: counting rows,
 * reading the oldest batch, batch insert and delete in transactions, and purging old rows. The DAO
 * is fetched once in the constructor and reused.
 */
package com.iflytek.base.logging.db;

import android.util.Log;

import com.iflytek.base.db.greendaogen.LoggerInfoDao;
import com.iflytek.base.db.helper.DatabaseHelper;
import com.iflytek.base.logging.db.entity.LoggerInfo;
import com.iflytek.base.utils.TimeUtils;

import java.util.List;

public class LoggingHelper {

    private LoggerInfoDao loggerInfoDao;

    public LoggingHelper(){
        loggerInfoDao = DatabaseHelper.getInstance().getMDaoSession().getLoggerInfoDao();
    }

    public long queryLoggerInfoCount(){
        return loggerInfoDao.count();
    }


    /**
     * Oldest first by Timestamp, at most maxCount rows.
     */
    public  List<LoggerInfo> queryLoggerInfoList(final int maxCount) {
        return loggerInfoDao.queryBuilder()
                .orderAsc(LoggerInfoDao.Properties.Timestamp)
                .limit(maxCount)
                .list();

    }


    public void deleteLoggerInfoList(List<LoggerInfo> dataList) {
        loggerInfoDao.deleteInTx(dataList);
    }


    /**
     * Rows whose key already exists are replaced rather than duplicated; the whole list is written
     * in one transaction.
     */
    public void insertOrReplaceLoggerInfoList(List<LoggerInfo> dataList) {
        loggerInfoDao.insertOrReplaceInTx(dataList);
    }

    public void deleteDataThreeDaysAgo(){

        // Three units of 86,400,000 ms (one day) before now, in milliseconds.
        long threeDaysAgo = TimeUtils.getMillisByNow(-3, 86400000);
        Log.d("OutputDataUpload","3天前的时间："+TimeUtils.millis2String(threeDaysAgo));
        // Timestamp is stored in seconds, so the cutoff is divided by 1000; the delete runs as SQL
        // and does not detach entities already loaded in greenDAO's identity scope.
        loggerInfoDao.queryBuilder()
                .where(LoggerInfoDao.Properties.Timestamp.lt(threeDaysAgo / 1000l))
                .buildDelete().executeDeleteWithoutDetachingEntities();


    }

}

/*
 * Writes each record to Android logcat as a leading blank line, the stack line or lines, then the
 * message. Output longer than CONTENT_MAX_LEN is split into several Log.println calls at the
 * record's level and tag.
 */
package com.iflytek.base.logging.db.output;

import android.util.Log;

import com.iflytek.base.logging.RuntimeLoggerConfig;
import com.iflytek.base.logging.db.entity.LoggerInfo;

/**
 * 控制台输出
 */

public class OutputConsole implements IOutputForm {


    public static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * PLACEHOLDER plus LINE_SEP starts each continuation chunk on a new line.
     */
    public static final String PLACEHOLDER = " ";

    @Override
    public void outputLoggerInfo(LoggerInfo loggerInfo) {
        printConsole(loggerInfo);
    }

    private void printConsole(LoggerInfo loggerInfo) {
        String msg = productConsoleMessage(loggerInfo);
        int level = loggerInfo.getLevel();
        String tag = loggerInfo.getTag();
        int len = msg.length();
        // Example: length 1234 gives 2 full chunks, [0,500) and [500,1000), then the rest,
        // [1000,1234); length 1000 ends with index equal to len, so no remainder; length 499 is
        // printed whole.
        int countOfSub = len / RuntimeLoggerConfig.CONTENT_MAX_LEN;
        if (countOfSub > 0) {
            int index = 0;
            Log.println(level, tag, msg.substring(index, index + RuntimeLoggerConfig.CONTENT_MAX_LEN));
            index += RuntimeLoggerConfig.CONTENT_MAX_LEN;
            for (int i = 1; i < countOfSub; i++) {
                Log.println(level, tag, PLACEHOLDER + LINE_SEP + msg.substring(index, index + RuntimeLoggerConfig.CONTENT_MAX_LEN));
                index += RuntimeLoggerConfig.CONTENT_MAX_LEN;
            }
            if (index != len) {
                Log.println(level, tag, PLACEHOLDER + LINE_SEP + msg.substring(index, len));
            }
        } else {
            Log.println(level, tag, msg);
        }
    }


    private String productConsoleMessage(LoggerInfo loggerInfo) {

        StringBuilder mMessage = new StringBuilder();

        // When stackInfos is null the output is the message alone, without the leading separator.
        String[] stackInfos = loggerInfo.getStackInfos();
        if (stackInfos != null) {
            mMessage.append(PLACEHOLDER).append(LINE_SEP);
            for (String stackInfo : stackInfos) {
                mMessage.append(stackInfo).append(LINE_SEP);
            }
        }

        // RuntimeLogger always sets a non-null message, so "null" text only appears for records
        // built elsewhere.
        return mMessage.append(loggerInfo.getMessage()).toString();
    }

    /**
     * Nothing is buffered here, so there is nothing to release.
     */
    @Override
    public void stopOutputLogger() {

    }
}

/*
 * Builds and creates the per-user folders for recite recordings under the app's external files
 * directory. The layout is root/user/<userId>/recite/test<lessonStudentId>/<name>.mp3, with
 * "visitor" when no user id is set. Temporary recordings live in the recite folder and can be
 * moved into a lesson folder or deleted.
 */
package com.iflytek.icola.student.modules.recite.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.recite.utils.FileUtils;

import java.io.File;

public class ReciteRecordCacheManager {
    /**
     * Resolved once per process and reused, so later calls only recreate the folder if it was
     * removed.
     */
    private static String APP_PATH = "";
    private static final String TEMP_NAME = "recite.mp3";

    public static void initFilePath(Context context) {
        if (TextUtils.isEmpty(APP_PATH))
            APP_PATH = context.getExternalFilesDir("").getAbsolutePath();
        if (!new File(APP_PATH).exists()) {
            new File(APP_PATH).mkdirs();
        }
    }

    /**
     * Each call recreates missing folders, so callers can write into the returned path straight
     * away.
     */
    private static String getCurrentUserDir() {
        initFilePath(StudentModuleManager.getInstance().getApplication());
        String userId = StudentModuleManager.getInstance().getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "visitor";
        }
        // For example, user 42 gives root/user/42.
        String path = APP_PATH + File.separator + "user" + File.separator + userId;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    private static String getReciteRootCacheDir() {
        return getCurrentUserDir() + File.separator + "recite";
    }

    private static String getLessonReciteCacheDir(String lessonStudentId) {
        // The lesson id is appended directly after "test", with no separator, so id 7 gives
        // .../recite/test7.
        return getReciteRootCacheDir() + File.separator + "test" + lessonStudentId;
    }

    /**
     * 指定考生指定课程录音的缓存文件路径
     */
    public static String getLessonReciteRecordFilePath(String lessonStudentId, String recordName) {
        String lessonReciteRootCacheDir = getLessonReciteCacheDir(lessonStudentId);
        FileUtils.createDirAtPath(lessonReciteRootCacheDir);
        // For lesson 7 and name r1 the result is .../recite/test7/r1.mp3; ".mp3" is always added.
        return lessonReciteRootCacheDir + File.separator + recordName + ".mp3";
    }

    /**
     * 临时录音文件的缓存目录
     */
    public static String getLessonReciteTempRecordFilePath() {
        String lessonReciteRootCacheDir = getReciteRootCacheDir();
        // Returns the recite folder with a trailing separator, so a file name such as TEMP_NAME
        // can be appended directly.
        return lessonReciteRootCacheDir + File.separator;
    }

    /**
     * 删除临时的录音文件
     */
    public static void deleteTmpReciteRecordFile() {
        // Passes the temp folder path itself, so FileUtils decides what is deleted there.
        FileUtils.deleteFileAtPath(getLessonReciteTempRecordFilePath());
    }

    public static void moveTmpReciteFileToDestinationPath(String tmpRecordFilePath, String lessonStudentId, String destinationFileName) {
        String newFilePath = getLessonReciteRecordFilePath(lessonStudentId, destinationFileName);
        // The destination folder is created by getLessonReciteRecordFilePath before the move.
        FileUtils.moveFile(tmpRecordFilePath, newFilePath);
    }

    public static String getLessonReciteTempFileName() {
        return TEMP_NAME;
    }
}

/*
 * Small helpers around java.io.File that ignore null or empty paths; only createFile reports an
 * outcome, while the other methods discard the results of mkdirs, delete and renameTo.
 */
package com.iflytek.icola.student.modules.recite.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 创建目录
     *
     * @param dirPath
     */
    public static void createDirAtPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File file = new File(dirPath);
        if (file.exists()) {
            return;
        }
        // mkdirs also creates any missing parent directories.
        file.mkdirs();
    }

    public static boolean createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // An existing path returns true without creating anything.
            return true;
        }
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // False when the file already exists at this point, per File.createNewFile; IO errors
            // are logged and give false.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public static void deleteFileAtPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        file.delete();
    }

    /**
     * 移动文件
     *
     * @param sourceFilePath 源文件
     * @param targetFilePath 目标文件
     */
    public static void moveFile(String sourceFilePath, String targetFilePath) {
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(targetFilePath)) {
            return;
        }

        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
            return;
        }

        File targetFile = new File(targetFilePath);
        // The target is removed first so renameTo does not meet an existing file; if the rename
        // then fails the source stays where it was.
        targetFile.delete();

        sourceFile.renameTo(targetFile);
    }

    public static boolean existFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }
}

/*
 * Keeps a base directory named AutoAssess under the app's external files area and hands out .jpg
 * paths inside it. initPath has to run first: until then BASE_PATH is empty and the returned paths
 * are bare file names.
 */
package com.iflytek.icola.module_math.modules.auto_assess;

import android.content.Context;

import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;
import java.util.UUID;

public class MathAutoAssessConfig {

    private static String BASE_PATH = "";

    public static void  initPath(Context context) {
        BASE_PATH = FileUtil.getExternalFilesDir(context, "AutoAssess") + File.separator;
        //创建文件夹
        File file = new File(BASE_PATH);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * 获取路径 path -> sd/files/autoassess/123456.jpg
     */
    public static String createTargetFile() {
        // Names the file by the current millisecond; a file already at that path is deleted so the
        // caller gets an unused path.
        String path = BASE_PATH + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return path;
    }

    /**
     * 获取路径 path -> sd/files/autoassess/随机UUID.jpg
     */
    public static String createTargetFile(int type) {
        // Uses a random UUID, so two calls in the same millisecond still get distinct names.
        String path = BASE_PATH + UUID.randomUUID() + ".jpg";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return path;
    }
}

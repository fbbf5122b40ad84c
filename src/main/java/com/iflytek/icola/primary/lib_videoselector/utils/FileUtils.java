package com.iflytek.icola.primary.lib_videoselector.utils;

import java.io.File;

/**
 * File checks for the media pickers.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}

package com.dralelor.util;

import com.iflytek.icola.lib_utils.SdCardUtil;

/**
 * File locations of the camera module.
 */
public class FileUtil {

    /**
     * The root of the shared external storage, as a path.
     */
    public static String getSdDirectory() {
        return SdCardUtil.getNormalSDCardPath();
    }
}

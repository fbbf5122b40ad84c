/*
 * Holds a source file path and a lazily built output path for its compressed copy. The constructor
 * calls getOutFile at once, so each instance gets a unique path under the app's external "temp"
 * files directory, and that empty file is created if it does not exist.
 */
package com.iflytek.compress.xiaoxue.bean;

import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.StringUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.File;
import java.util.UUID;

public class CompressB {

    private String file;//待压缩的文件路径
    private String outFile;//输出文件路径

    public String getOutFile() {
        // The path is built only while outFile is empty; after that, later calls return the same
        // path.
        if (StringUtils.isEmpty(outFile)) {
            File screenTempDir = FileUtil.getExternalFilesDir(ApplicationUtils.getApplication(),
                    "temp");
            // A random UUID plus the current millis makes names unique, and the source's extension
            // is kept, so a jpg input gives a jpg output.
            String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + "." +
                    FileUtil.getExtension(file);
            File screenZipFile = new File(screenTempDir, fileName);
            outFile = screenZipFile.getAbsolutePath();
            if (!FileUtil.isFileExist(outFile)) {
                FileUtil.createFile(new File(outFile));
                MyLogUtil.i("dev","CompressB————>createFile:创建新的压缩路径");
            }
        }
        return outFile;
    }

    public String getFile() {
        return file;
    }

    /**
     * Does not reset outFile, so a path already built keeps the old file's extension.
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * True only when the path is non-empty and the file exists on disk.
     */
    public boolean isRightFile() {
        return !StringUtils.isEmpty(file) && FileUtil.isFileExist(file);
    }

    public CompressB(String file) {
        this.file = file;
        getOutFile();
    }
}

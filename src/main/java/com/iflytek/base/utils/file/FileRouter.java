/*
 * Keeps one FileRouter per product ID, each rooted at a per-product folder under the app's
 * external files directory, and offers file operations relative to that folder. Existence checks
 * run on the calling thread and report failures to the listener right away. Copy, read, write,
 * size and clear work is passed to ThreadUtils' getSingleThreadRun, so those listeners are called
 * from that work rather than from the caller. writeFileAsync relies on createFile to make the
 * target file before the write is queued.
 */
package com.iflytek.base.utils.file;

import android.util.Log;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.base.utils.file.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 文件操作类
 */
public class FileRouter {
    /**
     * Cache of routers keyed by product ID; entries are never removed, so a router lives for the
     * rest of the process.
     */
    private static volatile Map<String, FileRouter> instances = new ConcurrentHashMap<>();
    //数据文件
    private String dataFile;
    //产品ID
    private String productId;
    /**
     * @param productId //产品ID
     */
    public static FileRouter getInstance(@NotNull String productId) {
        // The outer check skips the lock once a router exists; the inner check under the class
        // lock stops two threads that both missed from each building a router for the same ID.
        if (!instances.containsKey(productId)) {
            synchronized (FileRouter.class) {
                if (!instances.containsKey(productId)) {
                    instances.put(productId, new FileRouter(productId));
                }
            }
        }
        return instances.get(productId);
    }


    private FileRouter(String productId) {
        this.productId = productId;
        // The product folder path is the external files directory plus "/" plus the ID, for
        // example "p1" gives ".../p1"; the folder itself is not created here.
        this.dataFile = AppRouter.getInstance().getApplication().getExternalFilesDir(null).getAbsolutePath() + "/" + productId;
    }

    /**
     * 复制单个文件
     *
     * @param originFile   源路径
     * @param copyListener 复制监听
     */
    public void copyFileAsync(@NotNull String fileName, @NotNull final String originFile, @NotNull final FileUtils.CopyListener copyListener) {
        // A missing source fails synchronously on the caller's thread before any background work
        // is queued.
        if (!FileUtils.isFileExist(originFile)) {
            copyListener.onError("源路径不存在!");
            return;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                // The copy destination is the product folder with the given fileName; progress and
                // result go through copyListener from the queued work.
                FileUtils.copyFile(dataFile, fileName, new File(originFile), copyListener);
            }
        });

    }

    /**
     * 删除文件
     *
     * @param filePath //删除路径
     */
    public void deleteFile(@NotNull String filePath) {
        if (!FileUtils.isFileExist(filePath)) {
            return;
        }
        FileUtils.deleteFile(new File(filePath));
    }

    /**
     * 读取文件内容
     *
     * @param listener 读取监听
     */
    public void readFileContentAsync(@NotNull final String file, @NotNull final FileUtils.ReadFileListener listener) {
        if (!FileUtils.isFileExist(file)) {
            listener.onError("源路径不存在!");
            return;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                FileUtils.readFileContent(file, listener);
            }
        });

    }

    /**
     * @param text     //写入内容
     * @param fileName    文件名称
     * @param isAppend //是否追加
     * @param listener //写入监听
     */
    public void writeFileAsync(@NotNull final String text, @NotNull String fileName, final boolean isAppend, @NotNull final FileUtils.WriteFileListener listener) {
        // Unlike copy and read, which take full paths, the write target is a name relative to the
        // product folder.
        final String allFile = dataFile + File.separator + fileName;
        // createFile is only reached when the file is missing, so its overwrite flag has no effect
        // here and it simply creates the file; if creation fails, the write is never queued.
        if (!FileUtils.isFileExist(allFile) && !createFile(fileName, true)) {
            listener.onError("源路径不存在!");
            return;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                FileUtils.writeFile(text, allFile, isAppend, listener);
            }
        });
    }

    /**
     * @param oldName  //原始文件名称
     * @param newName //目标文件名称
     */
    public boolean renameTo(String oldName, String newName) {
        // Names are compared as strings, so the same name returns false without touching the file
        // system.
        if (oldName.equals(newName)) {
            Log.i("FileUtils is renameTo：", "文件重命名失败：新旧文件名绝对路径相同");
            return false;
        }
        // Both names resolve inside the product folder; the result is whatever File.renameTo
        // reports.
        return new File(dataFile + File.separator + oldName).renameTo(new File(dataFile + File.separator + newName));

    }

    /**
     * @param path //文件路径
     */
    public File[] getFileList(String path) {
        return FileUtils.getFileList(path);

    }


    /**
     * @param path  //文件路径
     * @return 获取文件数量
     */
    public int getFileCount(String path) {

        return FileUtils.getFileCount(path);
    }

    /**
     *  This directory file size
     */
    public void calculateFileSize(FileUtils.CalculateFileSizeListener listener) {
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // The size covers the whole product folder, and formatSize turns the byte
                    // count into a readable string for the listener.
                    final long result = FileUtils.getFileSize(new File(dataFile));
                    listener.onComplete(result, FileUtils.formatSize(result));
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }

            }
        });

    }

    /**
     * @param listener //删除监听
     */
    public void clearProductFile(FileUtils.DeleteDirectionListener listener) {
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                try {
                    // A false result from deleteDirection and a thrown exception both end in
                    // onError, so the listener gets exactly one callback.
                    if (FileUtils.deleteDirection(new File(dataFile))) {
                        listener.onComplete();
                    }else {
                        listener.onError("删除失败");
                    }

                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * @param fileName //文件名称
     * @return 文件
     */
    public File getFile(String fileName) {
        return new File(dataFile + "/" + fileName);
    }

    /**
     * @param fileName //文件名称
     * @return 文件路径
     */
    public String getFilePath(String fileName) {
        // Builds the same path as getFile and does not check whether the file exists.
        return dataFile + "/" + fileName;
    }

    /**
     * 创建某一个文件
     *
     * @param fileName  fileName:fileName(含扩展名)
     * @param isCleared 是否覆盖
     * @return 创建是否成功
     */
    public boolean createFile(@NotNull String fileName, boolean isCleared) {
        File file = new File(dataFile + File.separator + fileName);
        // Three outcomes: a missing file is created; an existing file with isCleared is deleted
        // and then recreated; an existing file without isCleared returns false, so false does not
        // mean the file is absent.
        if (file.exists()) {
            if (isCleared) {
                if (FileUtils.deleteFile(dataFile, fileName)) {
                    return FileUtils.createFile(dataFile, fileName);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return FileUtils.createFile(dataFile, fileName);
        }

    }
}

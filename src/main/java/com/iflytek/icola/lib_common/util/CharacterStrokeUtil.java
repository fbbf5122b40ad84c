/*
 * Downloads a stroke-data text file for a URL, passes its contents to an optional listener and
 * also writes them into the disk cache, keyed by the URL's MD5. loadCharacterStroke is the entry
 * point and always starts a fresh download through a DownloadUtil that is created lazily and then
 * reused by the shared instance. The file goes into a characterStroke folder under the external
 * files directory and is read back as a string, then deleted, so afterwards only the cache holds
 * the content.
 */
package com.iflytek.icola.lib_common.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_common.chinese.CharacterStrokeModel;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

import java.io.File;

public class CharacterStrokeUtil {
    
    private static final String TAG = "CharacterStrokeUtil";
    
    private DownloadUtil mDownloadUtil;
    
    private static volatile CharacterStrokeUtil sInstance;
    
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static CharacterStrokeUtil getInstance() {
        if (sInstance == null) {
            synchronized (CharacterStrokeUtil.class) {
                if (sInstance == null) {
                    sInstance = new CharacterStrokeUtil();
                }
            }
        }
        return sInstance;
    }
    
    private CharacterStrokeModel getCharacterStroke(String url) {
        return DiskCacheManager.getInstance().getCacheData(CharacterStrokeModel.class, MD5.getMD5Code(url));
    }
    
    /**
     * Entries are keyed by the MD5 of the URL, so the same URL always maps to the same entry and a
     * later save replaces it.
     */
    private void saveCharacterStroke(CharacterStrokeModel model, String url) {
        DiskCacheManager.getInstance().saveCacheData(model, MD5.getMD5Code(url));
    }
    
    private void downLoadCharacterStrokeInfo(Context context, final String url, @Nullable final OnGetStrokeListener downLoadListener) {
        final String saveStrokeFileDirPath = FileUtil.getExternalFilesDir(context, "characterStroke")
                .getAbsolutePath() + File.separator + "characterStroke" + File.separator;
        // The name is built from the current time in milliseconds, so downloads started in
        // different milliseconds write to different .txt files.
        final String fileName = "character_" + String.valueOf(System.currentTimeMillis());
        final String savePathUrl = saveStrokeFileDirPath + fileName + ".txt";
        // An empty file is created here if it is missing, before DownloadUtil is given this path.
        if (!FileUtil.isFileExist(savePathUrl)) {
            FileUtil.createFile(new File(savePathUrl));
        }
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil();
        }
        mDownloadUtil.download(url, savePathUrl,
                               new DownloadUtil.OnDownloadListener() {
                                   @Override
                                   public void onDownloadStart() {
                                       MyLogUtil.d(TAG, "downLoadCharacterStrokeInfo url-->" + url + " start");
                                   }
    
                                   @Override
                                   public void onDownloadSuccess(String path) {
                                       MyLogUtil.d(TAG, "downLoadCharacterStrokeInfo url-->" + url + " success");
                                       String fileStrInfo = FileUtil.readStrFromFile(path);
                                       // The downloaded file is deleted once its text is read, and
                                       // that string is what gets cached and reported.
                                       new File(path).delete();
                                       // 缓存
                                       saveCharacterStroke(new CharacterStrokeModel(fileStrInfo), url);
                                       if (downLoadListener != null) {
                                           downLoadListener.onGetStrokeSuccess(fileStrInfo);
                                       }
                                   }
                
                                   @Override
                                   public void onDownloading(int progress) {
                                       MyLogUtil.d(TAG, "downLoadCharacterStrokeInfo url-->" + url + " downloading progress-->" + progress);
                                   }
                
                                   @Override
                                   public void onDownloadFailed(Throwable throwable) {
                                       MyLogUtil.e(TAG, "downLoadCharacterStrokeInfo url-->" + url + " failed", throwable);
                                       // A failed download deletes the file created for it before
                                       // telling the listener; a stopped download only logs, and
                                       // the listener gets neither callback.
                                       new File(savePathUrl).delete();
                                       if (downLoadListener != null) {
                                           downLoadListener.onGetStrokeFailed(throwable);
                                       }
                                   }
                
                                   @Override
                                   public void onDownloadStopped(int progress) {
                                       MyLogUtil.d(TAG, "downLoadCharacterStrokeInfo url-->" + url + " stopped");
                                   }
                               });
    }
    
    public void loadCharacterStroke(Context context, final String url, @Nullable final OnGetStrokeListener listener) {
        // Only the application context is passed down, and it is used solely to find the external
        // files directory.
        downLoadCharacterStrokeInfo(context.getApplicationContext(), url, listener);
    }
    
    /**
     * Success receives the downloaded file's full text; failure receives the error reported by
     * DownloadUtil.
     */
    public interface OnGetStrokeListener {
        void onGetStrokeSuccess(String fileStrInfo);
        
        void onGetStrokeFailed(Throwable throwable);
    }
}

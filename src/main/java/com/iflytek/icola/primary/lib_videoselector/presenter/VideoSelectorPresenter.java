/*
 * Runs media work off the caller's thread through ThreadUtils and reports to an IVideoSelectorView
 * held by a weak reference, rechecking it before each use so a discarded view is skipped rather
 * than kept alive. getImageForVideo turns a video into a cover file, falling back to a bundled
 * drawable saved as a JPEG. It drops results that arrive within 1200 ms of the last accepted one.
 * getAllCatalog walks a directory tree collecting .mp4 files, with durations, as Media items.
 */
package com.iflytek.icola.primary.lib_videoselector.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.iflytek.icola.primary.lib_videoselector.iview.IVideoSelectorView;
import com.iflytek.icola.primary.lib_videoselector.utils.MediaUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectorPresenter{
    /**
     * A weak reference lets the view be collected while background work is still running; get()
     * may return null at any later point.
     */
    private WeakReference<IVideoSelectorView> videoSelectorView;

    /**
     * 最后一次有效点击时间
     */
    private long startClickTime = 0;

    public VideoSelectorPresenter(IVideoSelectorView videoSelectorView) {
        this.videoSelectorView = new WeakReference<>(videoSelectorView);
    }

    /**
     * 获取视频封面
     */
    public void getImageForVideo(final String path, final Media myCatalog) {

        // The existence check runs inside the task, so a missing file ends the request with no
        // callback.
        ThreadUtils.getInstance().getSingleThreadRun(() -> {
            if (!FileUtil.isFileExist(path)) return;
            MediaUtils.getImageForVideo(path, file -> {
                if (file != null) {
                    if (videoSelectorView.get() == null) return;
                    //防止多次获取
                    long endClickTime = System.currentTimeMillis();
                    // Time-based throttle starting from 0, so the first result always passes. With
                    // a last accepted time of 10,000, a result at 10,800 (800 ms later) is dropped
                    // silently, while one at 11,300 is accepted and becomes the new reference.
                    if (endClickTime - startClickTime < 1200) {
                        MyLogUtil.d("endClickTime", (endClickTime - startClickTime) + "");
                        return;
                    }
                    startClickTime = System.currentTimeMillis();

                    String fileName = file.getAbsolutePath();

                    if (videoSelectorView.get() == null) return;
                    // Fallback cover: the drawable is scaled to 640x480 and written as
                    // video_cover_cache180.jpg in the app's temp directory. Every fallback
                    // overwrites that same file.
                    if (TextUtils.isEmpty(fileName)||!file.exists()) {
                        MyLogUtil.d("load_cover", "onLoadingFailed");
                        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationUtils.getApplication().getResources(), R.drawable.icon_local_video_cover);
                        File tempDir = FileUtil.getExternalFilesDir(ApplicationUtils.getApplication(), "temp");
                        bitmap = BitmapUtil.getBitmapNewSize(bitmap, 640, 480, false);
                        File coverFile = new File(tempDir, "video_cover_cache" + 180 + ".jpg");
                        BitmapUtil.saveBitmap(bitmap, coverFile.getAbsolutePath());
                        fileName = coverFile.getAbsolutePath();
                    }
                    if (videoSelectorView.get() == null) return;
                    videoSelectorView.get().getImageForVideoSuccess(fileName, path, myCatalog);
                }

            });
        });
    }

    /**
     * Each subdirectory starts its own separate run, which reports only the files lying directly
     * in that directory, always with the same myCatalogList. The view therefore gets one callback
     * per non-empty directory, not a single merged result.
     */
    public void getAllCatalog(final File file,
                              List<Folder> myCatalogList) {
        MyLogUtil.i("vsel\u2014\u2014\u2014\u2014\u2014\u2014>", "开始检索本地视频列表");
        ThreadUtils.getInstance().getSingleThreadRun(() -> {
            if (videoSelectorView.get() == null) return;
            ArrayList<Media> resultFiles = new ArrayList<>();
            File files[] = file.listFiles();
            // An empty or unreadable directory ends its run with no callback.
            if (CollectionUtil.isEmpty(files)) return;
            for (int i = 0; i < files.length; i++) {
                File tempFile = files[i];
                if (tempFile.isDirectory()) {
                    getAllCatalog(files[i], myCatalogList);
                    continue;
                }
                MyLogUtil.i("vsel\u2014\u2014\u2014\u2014\u2014\u2014>检索", "tempFile:" + tempFile.getAbsolutePath());
                //暂时只支持mp4
                if (tempFile.getName().endsWith(".mp4")) {
                    // Media type 3 marks video and the date is the current time in seconds. The
                    // loop index is used as the id, so ids restart at 0 in each directory and are
                    // not unique across the tree.
                    resultFiles.add(new Media(tempFile.getPath(), tempFile.getName(), System.currentTimeMillis() / 1000, 3, FileUtil.getFileSize(tempFile.getPath()), i, tempFile.getParent(),getVideoTime(tempFile.getPath())));
                }
            }
            if (videoSelectorView.get() == null) return;
            videoSelectorView.get().getAllCatalogSuccess(myCatalogList, resultFiles);
        });
    }


    /**
     * Same approach as the loader's duration probe, cast to int milliseconds: the last track's
     * duration wins, and 0 is returned if the file is missing or probing fails before any track.
     * The inner finally releases the extractor, and the outer catch also covers its construction.
     */
    private int getVideoTime(String path) {
        if (!FileUtil.isFileExist(path)) {
            return 0;
        }
        int videoTime = 0;
        try {
            MediaExtractor ma = new MediaExtractor();
            try {
                ma.setDataSource(path);
                int numTracks = ma.getTrackCount();
                for (int i = 0; i < numTracks; ++i) {
                    MediaFormat format = ma.getTrackFormat(i);
                    videoTime = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
            } finally {
                //释放MediaExtractor，避免内存泄漏
                ma.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoTime;
    }
}

/*
 * Deletes the files under the app cache's "video-cache" folder on an io thread and reports back on
 * the main thread. The view hears once when the work starts, then once on success or once with the
 * error. The folder itself is kept.
 */
package com.iflytek.icola.primary.lib_video_play.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.primary.lib_video_play.iview.IClearVideoCacheSizeView;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Empties the folder where the playing proxy (VideoCacheUtil) caches streamed videos, the
 * "video-cache" folder of the app's cache (the external one when there is one), off the main
 * thread.
 */
public class ClearVideoCacheSizePresenter extends BasePresenter<IClearVideoCacheSizeView> {
    private static final String CACHE_DIR = "video-cache";

    public ClearVideoCacheSizePresenter(IClearVideoCacheSizeView view) {
        super(view);
    }

    public void clearCacheSize(Context context) {
        mView.get().onClearVideoCacheSizeStart();
        // Uses the external cache when the platform gives one, and the internal cache otherwise.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, CACHE_DIR);
        // Given to the view so it can dispose of the work if it stops listening.
        mView.get().addDisposable(Completable.fromAction(() -> deleteContents(dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The view may be gone by the time the work ends, so each result checks it
                    // first.
                    if (mView.get() != null) {
                        mView.get().onClearVideoCacheSizeReturn();
                    }
                }, e -> {
                    if (mView.get() != null) {
                        mView.get().onClearVideoCacheSizeError(e);
                    }
                }));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that does not exist, so clearing with nothing cached
        // still succeeds.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Empties subfolders first, because File.delete fails on a directory that still has
            // files.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            // The result is not checked, so a file that cannot be deleted does not fail the clear.
            f.delete();
        }
    }
}

/*
 * Computes a file's MD5 on an IO thread and reports start, result or error to the view on the main
 * thread. calculateFileMD5 calls the view's start hook first, then hands the Rx subscription to
 * the view's addDisposable so the view can cancel it. md5 streams the file through MessageDigest
 * and formats the digest as hex.
 */
package com.iflytek.icola.update.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.update.iview.ICalculateFileMD5View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Works out the MD5 of a downloaded apk off the main thread, so the service can compare it with
 * the one the update info gives.
 */
public class CalculateFileMD5Presenter extends BasePresenter<ICalculateFileMD5View> {

    public CalculateFileMD5Presenter(ICalculateFileMD5View view) {
        super(view);
    }

    public void calculateFileMD5(final File file) {
        // Without a view there is nowhere to report, so nothing is started.
        if (mView.get() == null) {
            return;
        }
        mView.get().onCalculateFileMD5Start();
        mView.get().addDisposable(Observable.fromCallable(() -> md5(file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(md5 -> {
                    // The result arrives later, so this check drops it if the presenter was
                    // detached or the view cleared in the meantime.
                    if (!isDetached() && mView.get() != null) {
                        mView.get().onCalculateFileMD5Returned(md5);
                    }
                }, throwable -> {
                    if (!isDetached() && mView.get() != null) {
                        mView.get().onCalculateFileMD5Error(throwable);
                    }
                }));
    }

    /**
     * Lower-case hex, 32 characters.
     */
    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            // Reads in 8 KB chunks so a large apk is never held in memory whole; only the first
            // read bytes of each chunk are digested, because the last read may fill the buffer
            // only partly.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads each byte to two hex digits, so a byte 0x0a gives "0a", not "a"; the 16
            // digest bytes give 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

/*
 * Compresses an image file into a target path off the main thread and reports that path to an
 * ICompressImageView. compressImage signals the start, then on an RxJava io thread calls
 * NativeUtil.compressBitmap, waits half a second and emits the target path, which arrives on the
 * main thread. Result and error callbacks are skipped once isDetached() is true.
 */
package com.iflytek.icola.student.modules.main.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.main.iview.ICompressImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.bither.util.NativeUtil;

/**
 * @desc 压缩图片
 */
public class CompressImagePresenter extends BasePresenter<ICompressImageView> {


    public CompressImagePresenter(ICompressImageView view) {
        super(view);
    }

    /**
     * @param oriFilePath 原文件
     * @param targetFilePath 目标文件
     */
    public void compressImage(final String oriFilePath, final String targetFilePath) {
        // Both arguments are final because the anonymous ObservableOnSubscribe below captures
        // them; the start callback fires on the calling thread with no detach check.
        mView.get().onCompressImageStart();
        ObservableOnSubscribe<String> emitter = new ObservableOnSubscribe<String>() {

            // Inside this method the name emitter means the parameter, which shadows the local
            // variable of the same name.
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                NativeUtil.compressBitmap(oriFilePath, targetFilePath);
                // Holds the io thread for 500 ms, so each successful compression is reported at
                // least half a second after compressBitmap returns; an interrupt here throws and
                // goes to onError.
                Thread.sleep(500);
                // The emitted value is the targetFilePath argument itself, not a path returned by
                // the compressor.
                emitter.onNext(targetFilePath);
                emitter.onComplete();
            }
        };
        Observable.create(emitter).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String filePath) {
                if (!isDetached()) {
                    //目标文件
                    mView.get().onCompressImageReturned(filePath);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDetached()) {
                    mView.get().onCompressImageError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}

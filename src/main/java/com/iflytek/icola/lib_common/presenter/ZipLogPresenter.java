/*
 * Compresses a log file into a zip archive off the main thread and reports the result to an
 * IZipLogView. zipLog tells the view it has started, then wraps ZipUtils.zip in an Observable.
 * That Observable runs on an io thread and delivers to the main thread. On success the view
 * receives the zip path; on failure it receives the thrown error.
 */
package com.iflytek.icola.lib_common.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.iview.IZipLogView;
import com.iflytek.icola.lib_utils.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ZipLogPresenter extends BasePresenter<IZipLogView> {
    public ZipLogPresenter(IZipLogView view) {
        super(view);
    }

    public void zipLog(final String logFilePath, final String zipFilePath) {
        // Runs synchronously on the calling thread, before any work is scheduled.
        mView.get().onZipLogStart();
        Observable.create(
                        new ObservableOnSubscribe<String>() {

                            @Override
                            public void subscribe(final ObservableEmitter<String> emitter)
                                    throws Exception {
                                // Runs on an io thread; an exception thrown here is passed by
                                // Observable.create to onError below, so onNext is reached only
                                // after the zip returns normally.
                                ZipUtils.zip(logFilePath, zipFilePath);
                                emitter.onNext(zipFilePath);
                                emitter.onComplete();
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(final Disposable d) {}

                            @Override
                            public void onNext(final String s) {
                                // The emitted string is zipFilePath itself, delivered on the main
                                // thread; the view is skipped if the presenter detached while
                                // zipping.
                                if (!isDetached()) mView.get().onZipLogReturned(s);
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // Receives any exception from ZipUtils.zip, again only while the
                                // presenter is still attached.
                                if (!isDetached()) mView.get().onZipLogError(e);
                            }

                            @Override
                            public void onComplete() {}
                        });
    }
}

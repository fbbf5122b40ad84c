/*
 * Measures how many bytes of cache the app holds and reports the total to an
 * ICalculateCacheSizeView. calculateCacheSize tells the view it started, then sums the external
 * files directory size and the image loader's cache size on an RxJava io thread and delivers that
 * sum on the Android main thread. The view is reached through mView.get(), and the result and
 * error callbacks are skipped once isDetached() reports true.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.modules.main.iview.ICalculateCacheSizeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @desc 计算缓存大小
 */
public class CalculateCacheSizePresenter extends BasePresenter<ICalculateCacheSizeView> {


    public CalculateCacheSizePresenter(ICalculateCacheSizeView view) {
        super(view);
    }

    /**
     * The start callback runs synchronously on the caller's thread, before any work is scheduled,
     * and without a detach check.
     */
    public void calculateCacheSize(Context context){
        mView.get().onCalculateCacheSizeStart();
        ObservableOnSubscribe<Long> observableOnSubscribe = new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Sum of both byte counts; for example 3,000,000 bytes of files plus 500,000 bytes
                // of images emits 3,500,000.
                long cacheSizeLong = FileUtil.getDirSize(FileUtil.getExternalFilesDir(context,null)) +
                        ImgLoader.INSTANCE.getCacheSizeByte(context);
                emitter.onNext(cacheSizeLong);
                emitter.onComplete();
            }
        };
        Observable.create(observableOnSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // The Disposable is not kept, so this presenter cannot cancel a calculation in
                    // progress.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if(!isDetached()){
                            mView.get().onCalculateCacheSizeReturn(aLong);
                        }
                    }

                    // An exception thrown inside subscribe, such as from FileUtil or ImgLoader, is
                    // routed here by Observable.create and arrives on the main thread.
                    @Override
                    public void onError(Throwable e) {
                        if(!isDetached()){
                            mView.get().onCalculateCacheSizeError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

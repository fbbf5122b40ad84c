/*
 * Wipes the app's local caches and reports the outcome to an IClearCacheSizeView. clearCacheSize
 * tells the view it started, then on an RxJava io thread clears the image loader caches, deletes
 * the external files and external cache directories, empties seven homework table managers and
 * finally clears the DiskCacheManager cache. The observable emits no item, only completion, which
 * becomes onClearCacheSizeReturn on the main thread; an exception becomes onClearCacheSizeError.
 * Both end callbacks are skipped once isDetached() is true.
 */
package com.iflytek.icola.student.modules.main.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseSpeechHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishIntensiveTrainingHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishPreViewHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcCompetitionHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.SynchronousExerciseDoWorkSubmitManager;
import com.iflytek.icola.student.modules.main.iview.IClearCacheSizeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * @desc 清除缓存
 */
public class ClearCacheSizePresenter extends BasePresenter<IClearCacheSizeView> {


    public ClearCacheSizePresenter(IClearCacheSizeView view) {
        super(view);
    }

    /**
     * Start is signalled synchronously on the calling thread, with no detach check, before the
     * background work is subscribed.
     */
    public void clearCacheSize(Context context) {
        mView.get().onClearCacheSizeStart();
        ObservableOnSubscribe<Object> observableOnSubscribe = new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The three image cache calls run first, in this order, before any file is
                // deleted.
                ImgLoader.INSTANCE.clearImageAllCache(context);
                ImgLoader.INSTANCE.clearImageDiskCache(context);
                ImgLoader.INSTANCE.clearImageMemoryCache(context);
                File externalFilesDir = FileUtil.getExternalFilesDir(context, null);
                // Each directory is deleted only if it exists, so a missing directory is skipped
                // instead of being handed to FileUtil.delete.
                if (externalFilesDir.exists()) {
                    FileUtil.delete(externalFilesDir);
                }
                File externalCahceDir = FileUtil.getExternalCacheDir(context, null);
                if (externalCahceDir.exists()) {
                    FileUtil.delete(externalCahceDir);
                }

                // 清空作业缓存
                EnglishPreViewHomeWorkManager.getInstance(context).clear();
                EnglishIntensiveTrainingHomeWorkManager.getInstance(context).clear();
                RapidCalcCompetitionHomeWorkManager.getInstance(context).clear();
                ChineseSpeechHomeWorkManager.getInstance(context).clear();
                ColorfulHomeWorkManager.getInstance(context).clear();
                SynchronousExerciseDoWorkSubmitManager.getInstance(context).clear();
                ChineseOnlineDictationWorkManager.getInstance(context).clear();
                //清除diskcache
                DiskCacheManager.getInstance().clearDiskCache();
                // Completion is the only signal sent; if any earlier step throws,
                // Observable.create routes the exception to onError and the remaining steps do not
                // run.
                emitter.onComplete();
            }
        };
        Observable.create(observableOnSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Never called, since subscribe emits no item.
                    @Override
                    public void onNext(Object aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isDetached()) {
                            mView.get().onClearCacheSizeError(e);
                        }
                    }

                    // Reached only after every clearing step above has returned normally.
                    @Override
                    public void onComplete() {
                        if (!isDetached()) {
                            mView.get().onClearCacheSizeReturn();
                        }
                    }
                });
    }
}

/*
 * Used through compose on an Observable chain: values pass through unchanged, and any upstream
 * error is replaced by whatever stream HttpResponseFunc builds for that error.
 */
package com.iflytek.base.http.transformer;

import com.iflytek.base.http.func.HttpResponseFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public class HandleErrTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        // 出错时交给 HttpResponseFunc 处理
        return upstream.onErrorResumeNext(new HttpResponseFunc<>());
    }

}

package com.iflytek.base.http.func;

import com.iflytek.base.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Turns any error of a request stream into an {@link ApiException}.
 */
public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ApiException.handleException(throwable));
    }
}

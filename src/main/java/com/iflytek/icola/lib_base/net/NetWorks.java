package com.iflytek.icola.lib_base.net;

import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.INetResult;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.net.vo.TokenInvalidEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;

/**
 * Sends the app's requests: on an io thread, answered on the main thread, with every failure
 * (no connection, an HTTP error status, a server code other than 1) turned into an error.
 */
public class NetWorks {
    /** The server's code for an invalid token; the app logs out on it. */
    private static final int CODE_TOKEN_INVALID = -103;
    /** The code of a failure that brings no code of its own. */
    private static final int CODE_UNKNOWN = -1;

    private static final NetWorks INSTANCE = new NetWorks();

    public static NetWorks getInstance() {
        return INSTANCE;
    }

    public static Retrofit getRetrofit() {
        return RetrofitUtils.getRetrofit();
    }

    public <T extends Result<?>> Observable<T> commonSendRequest(Observable<T> observable) {
        return observable.map(NetWorks::check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends both requests together; the observer gets both bodies in one list, or the first error.
     */
    public Observable<List<BaseResponse>> zipSendRequest(Observable<? extends Result<? extends BaseResponse>> first,
                                                         Observable<? extends Result<? extends BaseResponse>> second) {
        return Observable.zip(first.subscribeOn(Schedulers.io()), second.subscribeOn(Schedulers.io()),
                (Result<? extends BaseResponse> a, Result<? extends BaseResponse> b) -> {
                    List<BaseResponse> list = new ArrayList<>();
                    list.add(check(a).response().body());
                    list.add(check(b).response().body());
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends a request whose answer is an {@link INetResult}: its data goes to onSuccess, any
     * failure to onFailure with its code and message.
     */
    public static <T> Disposable simpleSendRequest(Observable<? extends Result<? extends INetResult<? extends T>>> observable,
                                                   final INetOut<T> out) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    INetResult<? extends T> body;
                    try {
                        body = check(result).response().body();
                    } catch (Throwable e) {
                        ApiException apiException = toApiException(e);
                        out.onFailure(apiException.getCode(), apiException.getDisplayMessage());
                        return;
                    }
                    if (body.isSuccess()) {
                        out.onSuccess(body.getData());
                    } else {
                        out.onFailure(body.getStatus(), body.getInfo());
                    }
                }, e -> {
                    ApiException apiException = toApiException(e);
                    out.onFailure(apiException.getCode(), apiException.getDisplayMessage());
                });
    }

    private static <R extends Result<?>> R check(R result) throws Exception {
        if (result.isError()) {
            Throwable error = result.error();
            throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
        }
        Response<?> response = result.response();
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return result;
    }

    /**
     * Gives a failure its code and message to show, and posts a {@link TokenInvalidEvent} when
     * the server rejected the token.
     */
    static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException apiException;
        if (e instanceof ServerException) {
            apiException = new ApiException(e, ((ServerException) e).getCode());
            apiException.setDisplayMessage(e.getMessage());
        } else if (e instanceof HttpException) {
            apiException = new ApiException(e, ((HttpException) e).code());
            apiException.setDisplayMessage("服务器异常，请稍后重试");
        } else if (e instanceof IOException) {
            apiException = new ApiException(e, CODE_UNKNOWN);
            apiException.setDisplayMessage("网络连接失败，请检查网络");
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            apiException = new ApiException(e, CODE_UNKNOWN);
            apiException.setDisplayMessage("数据解析错误");
        } else {
            apiException = new ApiException(e, CODE_UNKNOWN);
            apiException.setDisplayMessage("未知错误");
        }
        if (apiException.getCode() == CODE_TOKEN_INVALID) {
            EventBus.getDefault().post(new TokenInvalidEvent(apiException.getCode()));
        }
        return apiException;
    }
}

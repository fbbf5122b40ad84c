/*
 * Observer that adapts an RxJava stream to the ISuccess and IError callbacks. onSubscribe stores
 * the Disposable and adds it to the caller's CompositeDisposable, and onNext forwards each value
 * to ISuccess. onError turns the throwable into a short Chinese message before calling IError.
 * Both onError and onComplete dispose the stored Disposable.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.EmptyResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ErrorResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.HttpErrorResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ResponseCastException;
import com.iflytek.icola.lib_common.handwrite.aiability.util.NetUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

public class BaseSubscriber<T> implements Observer<T> {

    private static final String TAG = BaseSubscriber.class.getSimpleName();

    /**
     * Used only to check connectivity in onError.
     */
    private Context mContext;
    private ISuccess<T> mISuccess;
    // 失败回调
    private IError mIError;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Set in onSubscribe; the terminal callbacks use it to dispose.
     */
    private Disposable disposable;

    /**
     * Package-private, so only classes in this package create it. Null callbacks are tolerated; a
     * null compositeDisposable is not.
     */
    BaseSubscriber(Context context, ISuccess<T> iSuccess, IError iError,
                   CompositeDisposable compositeDisposable) {
        mCompositeDisposable = compositeDisposable;
        mContext = context;
        this.mIError = iError;
        this.mISuccess = iSuccess;
    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String info = "";
        //网络检查
        if (!NetUtil.isConnected(mContext)) {
            info = "网络连接错误，请检查网络设置后重试";

        } else if (e instanceof EmptyResponseException) {
            //空异常处理
            info = "返回体为空";

        } else if (e instanceof ErrorResponseException) {
            //接口错误代码
            info = "状态码错误，" + ((ErrorResponseException) e).respCode;

        } else if (e instanceof HttpErrorResponseException) {

            //http 错误
            info = "http状态码错误，" + ((HttpErrorResponseException) e).httpCode;

        } else if (e instanceof ResponseCastException) {

            //类型转换错误
            info = "类型转换错误";

        } else if (e instanceof SocketTimeoutException) {

            info = "socket超时";

        } else {
            // Fallback for any exception type not matched above.
            info = "出错了";

        }

        // iError is optional; without it, the error only reaches the stack trace printed above.
        if (mIError != null) {
            mIError.onError(e, info);
        }

        // Releases the stored Disposable after the terminal event. It stays in the composite until
        // the caller clears or removes it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    @Override
    public void onComplete() {
        // Same release step as onError, for normal completion.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Keeps the Disposable so the terminal callbacks can dispose it, and registers it so disposing
     * the caller's composite also cancels this stream.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        //添加订阅到订阅管理器
        mCompositeDisposable.add(this.disposable);
    }

    /**
     * Runs once per emitted value; when ISuccess is null, the value is dropped without notice.
     */
    @CallSuper
    @Override
    public void onNext(T t) {
        if (mISuccess != null) {
            mISuccess.onSuccess(t);
        }
    }
}

/*
 * Runs a blocking OkHttp POST inside Observable.fromCallable, so nothing is sent until
 * subscription, and the call runs on whatever scheduler the subscriber picks, such as the one
 * BaseSchedulerTransformer sets. One shared client with a 15-second connect timeout and a
 * 30-second read timeout serves every request. Any exception, including network or Gson failures,
 * goes to the registered log listener before it reaches the subscriber.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseRequest;
import com.iflytek.icola.lib_common.handwrite.aiability.base.BaseResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.EmptyResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.ErrorResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.base.exception.HttpErrorResponseException;
import com.iflytek.icola.lib_common.handwrite.aiability.log.ExceptionLogListener;
import com.iflytek.icola.lib_common.handwrite.aiability.log.ExceptionLogManager;
import com.iflytek.icola.lib_common.handwrite.aiability.util.GsonUtils;
import com.iflytek.icola.lib_common.handwrite.aiability.util.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * AI 能力的 HTTP 请求：请求体以 JSON POST，返回体按 responseClass 解析。
 * HTTP 状态码错误、空返回体、code 不是成功码分别以 HttpErrorResponseException、EmptyResponseException、
 * ErrorResponseException 从 Observable 发出，并交给 ExceptionLogManager 的监听。
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Observable<Object> request(String url, Object request, Class<?> responseClass) {
        return Observable.fromCallable(() -> execute(url, request, responseClass))
                .doOnError(RequestUtil::logException);
    }

    private static Object execute(String url, Object request, Class<?> responseClass) throws Exception {
        // The request id used in error reports; bodies that are not a BaseRequest report an empty
        // id.
        String reqId = request instanceof BaseRequest ? ((BaseRequest) request).getRequestId() : "";
        String json = GsonUtils.toJson(request);
        LogUtil.d(TAG, "request " + url + " " + json);
        Request httpRequest = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // try-with-resources closes the response, which releases the connection on every path,
        // including the throws below.
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                HttpErrorResponseException e = new HttpErrorResponseException(url, reqId, response.message());
                e.httpCode = response.code();
                throw e;
            }
            // A missing body is treated as an empty string, which then leads to
            // EmptyResponseException.
            String body = response.body() == null ? "" : response.body().string();
            LogUtil.d(TAG, "response " + url + " " + body);
            // A null conversion result is reported the same way as an empty body.
            Object result = body.isEmpty() ? null : GsonUtils.changeJsonToBean(body, responseClass);
            if (result == null) {
                throw new EmptyResponseException(url, reqId, "empty response");
            }
            // Only replies whose class extends BaseResponse are checked for success; any other
            // responseClass is returned as parsed.
            if (result instanceof BaseResponse && !((BaseResponse) result).isSuccess()) {
                BaseResponse baseResponse = (BaseResponse) result;
                ErrorResponseException e = new ErrorResponseException(url, reqId, "code " + baseResponse.getCode());
                e.respCode = baseResponse.getCode();
                e.traceId = baseResponse.getTraceId();
                throw e;
            }
            return result;
        }
    }

    private static void logException(Throwable throwable) {
        ExceptionLogListener listener = ExceptionLogManager.getInstance().getExceptionLogListener();
        // Without a registered listener, the error only goes on to the subscriber.
        if (listener != null) {
            listener.onOccurException(throwable);
        }
    }
}

/*
 * Sends a string map as a form POST to the login URL held by LoginManager, and reads the JSON
 * reply as a LoginBean. The call runs asynchronously on OkHttp's threads. Network failures,
 * unparsable bodies, non-2xx statuses and successes are all handed to the listener through a
 * Handler on the main looper, so listener code may touch the UI.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.log.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one login-service call: the form built by a com.iflytek.oauth.request builder is POSTed
 * to the url given to LoginManager.init, and the JSON answer is read as a LoginBean. The
 * listener is called on the main thread.
 */
public class LoginService {

    /**
     * Each LoginService has its own client with 15-second connect and read limits; a server slower
     * than that ends in onFailure with the network-error message.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null map means the builder has already reported its error, so nothing is sent.
     */
    public void request(Context context, Map<String, String> params, final LoginLisener loginLisener) {
        if (params == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the form rather than sent; empty strings are still sent
            // as empty fields.
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        // The URL is read from LoginManager on every call. An unset or malformed URL makes
        // Request.Builder throw here, on the caller's thread, before anything is enqueued.
        Request request = new Request.Builder().url(LoginManager.getInstance().getUrl()).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info("LoginService", "failure: " + e);
                postError(loginLisener, "网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, in full. A missing body gives null, which Gson turns into
                // a null bean, so it ends in the error branch below.
                String body = response.body() == null ? null : response.body().string();
                LogUtil.info("LoginService", "response: " + body);
                final LoginBean bean;
                try {
                    // A body that isn't valid JSON for LoginBean is reported with the HTTP status;
                    // for example, an HTML error page with status 502 gives "服务异常：502".
                    bean = new Gson().fromJson(body, LoginBean.class);
                } catch (Exception e) {
                    postError(loginLisener, "服务异常：" + response.code());
                    return;
                }
                // A parsed bean is still rejected when the status isn't 2xx. A 500 with a JSON
                // error body therefore reaches error, not success.
                if (!response.isSuccessful() || bean == null) {
                    postError(loginLisener, "服务异常：" + response.code());
                    return;
                }
                mMainHandler.post(() -> loginLisener.success(bean));
            }
        });
    }

    /**
     * Both failure callbacks come through here, so the listener's error runs on the main thread,
     * just as success does.
     */
    private void postError(final LoginLisener loginLisener, final String msg) {
        mMainHandler.post(() -> loginLisener.error(msg));
    }
}

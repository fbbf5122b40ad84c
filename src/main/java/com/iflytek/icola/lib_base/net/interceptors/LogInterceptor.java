/*
 * An OkHttp interceptor that writes each request's URL, form fields and headers to the debug log
 * under the "Http" tag, then forwards the request. For responses whose media type is text, JSON or
 * XML, it also logs the body and returns a copy of the response with the body rebuilt.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 日志拦截器
 */
public class LogInterceptor implements Interceptor {

    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        // For a form body this builds "url?a=1&b=2" from fields a=1 and b=2, keeping names and
        // values URL-encoded as the form stores them.
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?");
        RequestBody requestBody = request.body();
        boolean isFormBody = false;
        if (requestBody instanceof FormBody) {
            isFormBody = true;
            StringBuilder builderBody = new StringBuilder();
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0, size = formBody.size(); i < size; i++) {
                String key = formBody.encodedName(i);
                String value = formBody.encodedValue(i);
                builder.append(key).append("=").append(value);
                // The "&" goes only between pairs, so the line never ends with a separator.
                if (i < size - 1) {
                    builder.append("&");
                }
                builderBody.append(key).append("=").append(value);
                builderBody.append(",");
            }
            int length = builderBody.length();
            if (length > 0) {
                builderBody.delete(length - 1, length);
            }
            MyLogUtil.d("Http", builder.toString());
        }
        // Requests with any other body type, or with no body, log just the URL.
        if (!isFormBody) {
            MyLogUtil.d("Http", url);
        }

        Headers headers = request.headers();
        if (headers != null) {
            int size = headers.size();
            StringBuilder builderHeader = new StringBuilder();
            // Headers are joined as name=value pairs with "&", and a header with several values
            // appears once per value.
            for (int i = 0; i < size; i++) {
                builderHeader.append(headers.name(i)).append("=").append(headers.value(i));
                if (i < size - 1) {
                    builderHeader.append("&");
                }
            }
            MyLogUtil.d("Http", url + " header-->" + builderHeader);
        }

        // The request is logged before it is sent, so it still appears if the call throws.
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        MediaType mediaType = body.contentType();
        // Only textual bodies are logged; other bodies pass through unread.
        if (!isText(mediaType)) {
            return response;
        }
        // string() reads the whole body into memory and closes the source.
        String respBody = body.string();
        if (body == null) {
            MyLogUtil.d("Http", url + " 返回结果为空");
        } else {
            MyLogUtil.d("Http", url + " " + respBody);
        }
        // The original body stream has been consumed, so rebuild it from the read string
        body = ResponseBody.create(mediaType, respBody);
        response = response.newBuilder().body(body).build();
        return response;
    }

    /**
     * Returns true for a type of "text" or a subtype containing "json" or "xml", such as
     * application/json or application/vnd.api+json, and false for a null media type.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml");
    }
}

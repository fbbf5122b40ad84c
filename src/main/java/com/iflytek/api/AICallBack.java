package com.iflytek.api;

import com.iflytek.api.callback.exception.AiError;

/** The answer to one AI-platform HTTP request. */
public interface AICallBack<T> {
    void onResponse(T response);

    void onFailure(AiError error);
}

package com.iflytek.api.callback;

import com.iflytek.api.callback.exception.AIException;

/** The answer to initialising the AI platform (its access token fetched or not). */
public interface AIInitCallback {
    void initSuccess();

    void initFail(AIException e);
}

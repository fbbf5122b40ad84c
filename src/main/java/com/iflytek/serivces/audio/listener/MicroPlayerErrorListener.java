package com.iflytek.serivces.audio.listener;

import com.iflytek.api.callback.exception.AiError;

/** Told when a file can't be played. */
public interface MicroPlayerErrorListener {
    void onError(AiError aiError);
}

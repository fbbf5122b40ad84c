package com.iflytek.api.callback.exception;

/** A failure while recording or converting voice. */
public class VoiceException extends Exception {
    public VoiceException(String message) {
        super(message);
    }
}

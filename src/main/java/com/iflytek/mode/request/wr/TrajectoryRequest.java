package com.iflytek.mode.request.wr;

import com.iflytek.mode.request.Base;
import com.iflytek.model.request.wr.WrRequest;

/**
 * Handwriting strokes to recognise: the caller's request with the common base.
 */
public class TrajectoryRequest extends WrRequest {
    private Base base;

    public void setBase(Base base) {
        this.base = base;
    }
}

package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;
import com.iflytek.model.request.correctiong.CorrectiongRequest;

/**
 * Maths questions to correct: the caller's request with the common base.
 */
public class CorrectRequest extends CorrectiongRequest {
    private Base base;

    public void setBase(Base base) {
        this.base = base;
    }
}

package com.iflytek.mode.request.pigai;

import com.iflytek.mode.request.Base;
import com.iflytek.model.request.correctiong.CorrectionChineseRequest;

/**
 * A Chinese composition photo (Base64) to correct: the caller's request with the common base.
 */
public class ChineseCorrectRequest extends CorrectionChineseRequest {
    private Base base;

    public void setBase(Base base) {
        this.base = base;
    }
}

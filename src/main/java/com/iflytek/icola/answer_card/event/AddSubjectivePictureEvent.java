package com.iflytek.icola.answer_card.event;

import android.content.Intent;

/**
 * Hands an activity result (a picture taken or chosen) from the answer-card screen to the
 * subjective-question views, which started the picking.
 */
public class AddSubjectivePictureEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public AddSubjectivePictureEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}

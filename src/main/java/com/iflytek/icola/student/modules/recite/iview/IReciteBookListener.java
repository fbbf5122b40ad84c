/*
 * Callbacks that a recitation engine wrapper sends to its caller. They cover setup failure, the
 * start and end of speech, volume, long silence and errors, plus results delivered either as
 * refreshes or with a flag marking the final one.
 */
package com.iflytek.icola.student.modules.recite.iview;

import com.iflytek.icola.student.modules.recite.entity.ReciteResultWrapper;
import com.iflytek.icola.student.modules.recite.processor.ReciteResultResolver;

public interface IReciteBookListener {
    void initFail(String errMsg);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onSilenceLongTime();

    void onResult(ReciteResultResolver reciteResultResolver, ReciteResultWrapper r, boolean isLast);

    void onError(String description);

    void onRefresh(ReciteResultResolver reciteResultResolver, ReciteResultWrapper r);
}

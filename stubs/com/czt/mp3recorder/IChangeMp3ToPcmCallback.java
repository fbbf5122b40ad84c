// Stand-in for the mp3recorder module's IChangeMp3ToPcmCallback (com.czt.mp3recorder).
package com.czt.mp3recorder;

public interface IChangeMp3ToPcmCallback {

    /** One piece of the decoded audio, 16-bit little-endian mono PCM, in order. */
    void onSuccess(byte[] pcm);

    void onFail();

    /** The whole file has been handed over. */
    void formatOver();
}

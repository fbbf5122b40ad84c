// Stand-in for the mp3recorder module's IChangePcmToMp3Callback (com.czt.mp3recorder).
package com.czt.mp3recorder;

public interface IChangePcmToMp3Callback {

    /** mp3Bytes holds length bytes of MP3 frames. */
    void onSuccess(byte[] mp3Bytes, int length);

    void onFail();
}

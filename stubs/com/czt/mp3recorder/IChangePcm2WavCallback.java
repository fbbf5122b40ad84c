// Stand-in for the mp3recorder module's IChangePcm2WavCallback (com.czt.mp3recorder).
package com.czt.mp3recorder;

public interface IChangePcm2WavCallback {

    void onSuccess(String wavPath);

    void onFail(Exception e);
}

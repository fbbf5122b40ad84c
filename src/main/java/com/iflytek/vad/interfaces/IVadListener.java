package com.iflytek.vad.interfaces;

import java.util.Queue;

/** What the voice-activity detector reports while audio is fed to it. */
public interface IVadListener {
    void onError(int errorCode);

    void onVolumeChanged(int volume);

    /** Whether the detector starts over once it has heard the end of speech. */
    boolean needReset();

    /** Whether audio is passed on as it arrives, without waiting for speech. */
    boolean isIgnore();

    void onAudioData(byte[] data, int size, int type);

    void onVadTailAudioData(Queue<byte[]> tail);

    void startRecord();
}

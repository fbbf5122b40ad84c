/*
 * Supplies the recorder's input settings, a microphone source and a 16000 Hz sample rate, through
 * one lazily created instance shared by every caller of getInstance, so the setters change the
 * values for all of them.
 */
package com.iflytek.record;

import android.media.MediaRecorder;

public class RecordSettingAdapter implements IRecorderAdapter {

    private int mAudioSource = MediaRecorder.AudioSource.MIC;

    private int mSampleRate = 16000;

    private volatile static RecordSettingAdapter sInstance;

    private RecordSettingAdapter() {

    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static RecordSettingAdapter getInstance() {
        if (sInstance == null) {
            synchronized (RecordSettingAdapter.class) {
                if (sInstance == null) {
                    sInstance = new RecordSettingAdapter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getAudioSource(int audioFormat) {
        // A source is returned only for format 0; every other format gets -1.
        if (audioFormat == 0) {
            return mAudioSource;
        } else {
            return -1;
        }
    }

    public void setAudioSource(int audioSource) {
        this.mAudioSource = audioSource;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int mSampleRate) {
        this.mSampleRate = mSampleRate;
    }
}

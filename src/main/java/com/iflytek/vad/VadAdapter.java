/*
 * Adapts the static Vad2 wrapper to the IiFlyVad interface and turns each audio chunk into
 * listener callbacks. For each chunk, checkAudioData either feeds the audio into Vad2 or, for a
 * null or empty chunk, sends the end signal. It then throttles volume callbacks by wall-clock
 * interval, forwards any audio the engine releases, and maps the engine status to an error, an end
 * event or a reset. setListener must be called before audio arrives, because checkAudioData
 * returns immediately while the listener is null. A single VadData2 instance is reused for every
 * chunk.
 */
package com.iflytek.vad;

import android.content.Context;

import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.vad.interfaces.IVadListener;
import com.iflytek.vad.interfaces.IiFlyVad;

public class VadAdapter implements IiFlyVad {
    /**
     * 是否已经经过了VAD算法
     */
    private boolean mHasRecordVadCheck;
    /**
     * Sets the minimum time in milliseconds between onVolumeChanged calls. It defaults to 50 and
     * can be changed through setVolumeChangeInterval.
     */
    private int mVolumeChangeInterval = VOLUME_CHANGE_INTERVAL;
    /**
     * Starts at 0, so the first non-empty chunk always produces a volume callback.
     */
    private long mLastVolumeChangeTime;
    private Vad2.VadData2 mVadData2 = new Vad2.VadData2();

    private static final String TAG = AIConfig.TAG;

    private IVadListener mListener;

    @Override
    public void init(Context cxt, int bos, int eos) {
        Vad2.initialize(cxt.getApplicationContext(), bos, eos);
    }

    @Override
    public void unInit() {

    }

    @Override
    public long getAppParam(Context cxt) {
        return Vad2.getAppParam(cxt);
    }

    @Override
    public void checkAudioData(byte[] data, int size) {
        if (null == mListener) {
            return;
        }

        // A null or zero-size chunk marks the end of input: the engine is told to finish instead
        // of receiving data. The later size == 0 checks then send the final E_END_DATA.
        if (null == data || 0 == size) {
            Vad2.endData();
            Logcat.i("Vad2.endData");
        } else {

            Vad2.checkVAD(data, size, mVadData2);

            // 固定音量间隔回调
            long time = System.currentTimeMillis();
            // For example, with an interval of 50 and the last callback at t=1000, a chunk at
            // t=1030 is skipped and a chunk at t=1050 fires. The else branch moves the stamp back
            // if the clock went backwards, so callbacks resume instead of stalling until the clock
            // catches up.
            if (time - mLastVolumeChangeTime >= mVolumeChangeInterval) {
                mListener.onVolumeChanged(mVadData2.volumeLevel);
                mLastVolumeChangeTime = time;
            } else if (time < mLastVolumeChangeTime) {
                mLastVolumeChangeTime = time;
            }
        }

        // Output is fetched after both data calls and end calls, so audio that the engine releases
        // in response to endData is still forwarded.
        mVadData2.status = Vad2.fixFetchData(mVadData2);
        if (null != mVadData2.wavData && mVadData2.wavData.length > 0) {
            // In ignore mode the caller's own chunk is forwarded instead of the VAD output. On the
            // end call there is no chunk, so nothing is forwarded here.
            if (mListener.isIgnore()) {
                if (0 != size) {
                    mListener.onAudioData(data, size, E_MIDDLE_DATA);
                }
            } else {
                mListener.onAudioData(mVadData2.wavData, mVadData2.wavData.length, E_MIDDLE_DATA);
            }
        }

        // In ignore mode the engine status is never acted on. Timeouts raise no error and no end
        // event, and the method returns before the reset below, so only an explicit end chunk
        // produces E_END_DATA.
        if (mListener.isIgnore()) {
            if (size == 0) {
                mListener.onAudioData(null, 0, E_END_DATA);
            }
            return;
        }

        switch (mVadData2.status) {
            case Vad2.VadStatus2.ivVAD_OK: {
                // Marks that the engine has reported an ok status at least once since the last
                // reset.
                if (!mHasRecordVadCheck) {
                    mHasRecordVadCheck = true;
                }
            }
            break;

            // The error is raised only for a real chunk. A timeout reported on the end call falls
            // through to the end handling below.
            case Vad2.VadStatus2.ivVAD_RESPONSE_TIMEOUT: {
                // 前端点超时
                if (0 != size) {
                    mListener.onError(AiErrorCodeMsg.VAD_ERROR_NO_DATA);
                }
            }
            break;

            // For a real chunk, the listener decides between resetting the engine to keep
            // detecting and ending the stream. On the end call this branch does nothing, and the
            // block below sends E_END_DATA.
            case Vad2.VadStatus2.ivVAD_FINISH: {
                // 后端点超时
                if (0 != size) {
                    boolean isNeedReset = mListener.needReset();
                    if (isNeedReset) {
                        reset();
                    } else {
                        mListener.onAudioData(null, 0, E_END_DATA);
                    }
                }
            }
            break;

            default:
                break;
        }

        // vad check end here
        if (0 == size) {
            mListener.onAudioData(null, 0, E_END_DATA);
            reset();
        }
    }

    @Override
    public int setBeginPointParam(int param) {
        return Vad2.setBeginPointParam(param);
    }

    @Override
    public int setEndPointParam(int param) {
        return Vad2.setEndPointParam(param);
    }

    @Override
    public int setSpeechTimeout(int param) {
        return Vad2.setSpeechTimeout(param);
    }

    @Override
    public void setVolumeChangeInterval(int interval) {
        mVolumeChangeInterval = interval;
    }

    @Override
    public void setListener(IVadListener listener) {
        mListener = listener;
    }

    @Override
    public void reset() {
        // Clears both the native detection state and this adapter's flag. checkAudioData calls it
        // after an end call or when the listener asks for a restart.
        Vad2.reset();
        mHasRecordVadCheck = false;
    }

    @Override
    public void setRecordInterval(int time) {
        // 不做处理
    }

    @Override
    public void setEarlyStartEnable(boolean isEnabled) {
        if (isEnabled) {
            Vad2.setEarlyStartEnable();
        } else {
            Vad2.setEarlyStartDisable();
        }
    }

}

/*
 * Static wrapper around a native voice-activity-detection library that loads the library once,
 * keeps a single native handle in a static field, and passes that handle to JNI methods for
 * configuration and audio processing. initialize must run first: it creates the handle at 16000
 * Hz, then sends the begin and end timeouts and the fixed defaults. Callers then feed audio
 * through checkVAD, pull the engine's output through fixFetchData, signal the end of input with
 * endData, and call reset between sessions or uninitialize to release the handle. Most methods
 * that use the handle return 0 or an empty status without calling native code while the handle is
 * 0. getAppParam and checkNeonCpu need only the loaded library, not the handle.
 */
package com.iflytek.vad;

import android.content.Context;

import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;

public class Vad2 {

    private static final String PKGNAME = "com.iflytek.inputmethod.speechengine";

    /**
     * Set to true only after System.loadLibrary returns normally. It is shared by every static
     * loader path, and the retry paths clear it on purpose so that loadLibrary runs again.
     */
    private static boolean mLoaded = false;

    /**
     * Native instance id returned by JniInitialize. A value of 0 means not initialized, and the
     * guards in this class compare against 0 before any handle-based native call.
     */
    private static int mVadHandle = 0;
    private static final String TAG = AIConfig.TAG;
    /**
     * 音频采样率设置
     */
    private static final int VAD_DEF_SAMPLE = 16000;
    /**
     * 引擎未录音最大时长 60秒
     */
    public static final int MAX_RECORD_TIME = 60000;
    /**
     * airecord 引擎未录音最大时长 20秒
     */
    public static final int MAX_RECORD_TIME_AITALK = 20000;

    /**
     * VAD状态返回值
     */
    public static class VadStatus2 {
        /**
         * 正常的语音数据
         */
        public static final int ivVAD_OK = 0;
        /**
         * 录音结束
         **/
        public static final int ivVAD_FINISH = 8;
        /**
         * 超过设定时间无语音输入
         */
        public static final int ivVAD_RESPONSE_TIMEOUT = 10;
        /**
         * 本地无音频数据
         */
        public static final int ivVAD_BUFFER_EMPTY = 11;
    }

    /**
     * Result holder that is filled in place. checkVAD writes volumeLevel, fixFetchData writes
     * status and the three byte arrays, and getVadAudioInfo writes the four lastSpeech fields.
     */
    public static class VadData2 {
        public int lastSpeechStart;
        public int lastSpeechEnd;
        public int lastSpeechQuality;
        public int lastSpeechFirstOut;

        /**
         * Holds the VadStatus2 code from JniFixFetchData, or ivVAD_BUFFER_EMPTY when no handle
         * exists.
         */
        public int status;
        public byte[] feaData;
        public byte[] cmpFeaData;
        public byte[] wavData;
        public int startByte;
        public int endByte;
        public int volumeLevel;
    }

    /**
     * VAD内部参数定义
     */
    private static final int VAD_PARAM_RESPONSETIMEOUT = 0;
    /**
     * Parameter keys are sent as the param argument of JniSetParam through setParam. The values
     * are fixed ids for the native side, so they are not in declaration order.
     */
    private static final int VAD_PARAM_SPEECHTAIL = 1;
    private static final int VAD_PARAM_SPEECHTIMEOUT = 3;
    private static final int VAD_PARAM_FEATUREENABLE = 5;
    private static final int VAD_PARAM_VADENABLE = 4;
    private static final int VAD_PARAM_EARLYSTARTENABLE = 6;
    /**
     * This key is only read. getAppParam passes it to JniGetParam, which takes no handle, instead
     * of going through setParam.
     */
    private static final int VAD_PARAM_APP_KEY = 256;

    /**
     * 加载VAD动态库
     */
    private static synchronized void loadLibrary(Context c) {
        // Loading is attempted only while mLoaded is false, so repeated calls cost nothing once
        // loading has succeeded. A failure is logged and leaves mLoaded false, which lets a later
        // call try again. The synchronized modifier makes concurrent first callers load one at a
        // time.
        if (!mLoaded) {
            try {
                // The catch takes Throwable because a missing or incompatible library raises
                // UnsatisfiedLinkError, which is an Error rather than an Exception.
                System.loadLibrary("vadLib-v5");
                mLoaded = true;
                Logcat.i(TAG, "vad load, with code:加载成功,"
                        + mLoaded);
            } catch (Throwable e) {
                mLoaded = false;
                Logcat.i(TAG, "vad load, with code:加载失败,"
                        + mLoaded);
            }
        }
    }

    /**
     * 初始化VAD
     */
    public static void initialize(Context c, int bos, int eos) {
        // If loading or JniInitialize throws, mLoaded is cleared to force exactly one more load.
        // JniInitialize runs again only if that load succeeds. An exception from that second
        // JniInitialize is not caught here.
        try {
            Vad2.loadLibrary(c);
            Vad2.mVadHandle = Vad2.JniInitialize(Vad2.VAD_DEF_SAMPLE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logcat.e(e);
            Vad2.mLoaded = false;
            Vad2.loadLibrary(c);
            if (Vad2.mLoaded) {
                Vad2.mVadHandle = Vad2.JniInitialize(Vad2.VAD_DEF_SAMPLE);
            }
        }

        // Parameters are sent only after a nonzero handle exists, because setParam returns 0
        // without doing anything when there is no handle. bos goes to the response-timeout key and
        // eos to the speech-tail key.
        if (0 != Vad2.mVadHandle) {
            // 初始化成功
            Logcat.i(TAG, "设定默认前后端超时BOS:" + bos + ",EOS:"
                    + eos);
            setBeginPointParam(bos);
            setEndPointParam(eos);
            // These defaults apply to every initialize: a total speech timeout of 60000 ms,
            // feature output off, detection on, and early start on.
            setSpeechTimeout(MAX_RECORD_TIME);
            setFeatrueDisable();
            setVadEnable();
            setEarlyStartEnable();
        }
    }

    /**
     * 设置前端超时时间
     */
    public static int setBeginPointParam(int beginPointParam) {
        // 前端点超时时间
        return setParam(VAD_PARAM_RESPONSETIMEOUT, beginPointParam);
    }

    /**
     * 设置后端超时时间
     */
    public static int setEndPointParam(int endPointParam) {
        // 后端点超时时间
        return setParam(VAD_PARAM_SPEECHTAIL, endPointParam);
    }

    /**
     * 设置总超时时间
     */
    public static int setSpeechTimeout(int time) {
        // 总共允许录音的时间(ms)
        return setParam(VAD_PARAM_SPEECHTIMEOUT, time);
    }

    public static int setFeatrueEnable() {
        // 1:返回特征值
        return setParam(VAD_PARAM_FEATUREENABLE, 1);
    }

    public static int setFeatrueDisable() {
        // 0:不返回特征值
        return setParam(VAD_PARAM_FEATUREENABLE, 0);
    }

    public static int setVadEnable() {
        // 1:开启VAD检测
        return setParam(VAD_PARAM_VADENABLE, 1);
    }

    public static int setVadDisable() {
        // 0:关闭VAD检测
        return setParam(VAD_PARAM_VADENABLE, 0);
    }

    public static int setEarlyStartEnable() {
        // 1:开启early start
        return setParam(VAD_PARAM_EARLYSTARTENABLE, 1);
    }

    public static int setEarlyStartDisable() {
        // 0:关闭early start
        return setParam(VAD_PARAM_EARLYSTARTENABLE, 0);
    }

    /**
     * VAD反初始化
     */
    public static void uninitialize() {
        // The handle is set to 0 even when it was already 0. After this, every guarded method
        // takes its not-initialized path instead of passing a released id to native code.
        if (0 != Vad2.mVadHandle) {
            Vad2.JniUninitialize(Vad2.mVadHandle);
        }
        Vad2.mVadHandle = 0;
    }

    /**
     * 重置VAD状态
     */
    public static void reset() {
        // Without a handle there is no native state to clear, so the call is skipped.
        if (0 == Vad2.mVadHandle) {
            return;
        }
        Vad2.JniReset(Vad2.mVadHandle);
    }

    /**
     * 采样VAD数据
     *
     * @param buffer 音频数据
     * @param size   数据大小
     * @return 底层返回值, 未初始化时为0
     */
    public static int checkVAD(byte[] buffer, int size, VadData2 data) {
        if (0 == Vad2.mVadHandle) {
            return 0;
        }

        // The native return value is passed back to the caller unchanged. Volume is then read
        // through JniCalcVolum, which takes no handle argument.
        int ret = Vad2.JniAppendData(Vad2.mVadHandle, buffer, size);

        // 获取语音音量大小
        data.volumeLevel = Vad2.JniCalcVolum();

        return ret;
    }

    /**
     * 校正数据
     *
     * @param data VAD数据
     */
    public static int fixFetchData(VadData2 data) {
        // Without a handle the arrays are cleared and buffer-empty is reported, so callers see no
        // output instead of data left over from an earlier session.
        if (0 == Vad2.mVadHandle) {
            data.feaData = data.wavData = data.cmpFeaData = null;
            return data.status = VadStatus2.ivVAD_BUFFER_EMPTY;
        }
        data.status = Vad2.JniFixFetchData(Vad2.mVadHandle);
        // The three arrays are fetched only when the native status is not ivVAD_BUFFER_EMPTY.
        // Otherwise they are set to null, so an array from a previous call is never mistaken for
        // new output. The status is both stored in data and returned.
        if (VadStatus2.ivVAD_BUFFER_EMPTY != data.status) {
            data.wavData = Vad2.JniGetWavData();
            data.feaData = Vad2.JniGetFeatureData();
            data.cmpFeaData = Vad2.JniGetCmpFeatureData();
        } else {
            data.feaData = data.wavData = data.cmpFeaData = null;
        }

        return data.status;
    }

    /**
     * 获取音频信息
     *
     * @param data 音频数据
     */
    public static void getVadAudioInfo(VadData2 data) {
        // 音频开始点
        data.lastSpeechStart = Vad2.JniGetLastSpeechPosStart(Vad2.mVadHandle);
        // 音频结束点
        data.lastSpeechEnd = Vad2.JniGetLastSpeechPosEnd(Vad2.mVadHandle);
        // 音频质量
        data.lastSpeechQuality = Vad2.JniGetLastSpeechQuality(Vad2.mVadHandle);
        // 音频第一次输出的位置
        data.lastSpeechFirstOut = Vad2.JniGetLastSpeechFirstOut(Vad2.mVadHandle);
    }

    /**
     * 设置VAD参数
     *
     * @param param 参数
     * @param value 参数值
     * @return 底层返回值, 未初始化时为0
     */
    public static int setParam(int param, int value) {
        // Every setter above goes through this gate. Because it returns 0 when there is no handle,
        // a return of 0 does not show by itself whether the native call actually ran.
        if (0 == Vad2.mVadHandle) {
            return 0;
        }
        return Vad2.JniSetParam(Vad2.mVadHandle, param, value);
    }

    /**
     * 结束录音处理
     **/
    public static int endData() {
        // Tells the native side that no more audio is coming. Callers still need fixFetchData
        // afterwards to collect whatever output and final status this produces.
        if (0 == Vad2.mVadHandle) {
            return 0;
        }
        int ret = Vad2.JniEndAudioData(Vad2.mVadHandle);
        Logcat.d(TAG, "JniEndAudioData leave ret=" + ret);
        return ret;
    }

    public static boolean isInitialized() {
        return 0 != Vad2.mVadHandle;
    }

    /**
     * 获取应用参数
     *
     * @return 参数值
     */
    public static long getAppParam(Context context) {
        // The call needs only the loaded library, not a handle, so it can run before initialize.
        // On a throw, mLoaded is cleared and the load and JniGetParam are tried once more. An
        // exception from that second attempt propagates to the caller.
        try {
            loadLibrary(context);
            return JniGetParam(VAD_PARAM_APP_KEY);
        } catch (Throwable e) {
            e.printStackTrace();
            Logcat.e(e);
            mLoaded = false;
            loadLibrary(context);
            return JniGetParam(VAD_PARAM_APP_KEY);
        }
    }

    /**
     * Neon能力检查
     */
    public static int checkNeonCpu(Context context) {
        // Uses the same load-then-retry-once pattern as getAppParam, and likewise does not depend
        // on the handle.
        try {
            loadLibrary(context);
            return JniCheckNeonCpu();
        } catch (Throwable e) {
            e.printStackTrace();
            Logcat.e(e);
            mLoaded = false;
            loadLibrary(context);
            return JniCheckNeonCpu();
        }
    }

    /**
     * JNI entry points. Methods with a vadData parameter receive mVadHandle. The byte-array
     * getters, JniCalcVolum, JniGetParam and JniCheckNeonCpu take no handle at all.
     */
    public static native int JniInitialize(int iSampleRate);

    public static native void JniUninitialize(int vadData);

    public static native void JniReset(int vadData);

    public static native int JniAppendData(int vadData, byte[] buffer, int size);

    public static native int JniFixFetchData(int vadData);

    public static native byte[] JniGetWavData();

    public static native byte[] JniGetFeatureData();

    public static native byte[] JniGetCmpFeatureData();

    public static native int JniGetLastSpeechPosStart(int vadData);

    public static native int JniGetLastSpeechPosEnd(int vadData);

    public static native int JniGetLastSpeechQuality(int vadData);

    public static native int JniGetLastSpeechFirstOut(int vadData);

    public static native int JniCalcVolum();

    public static native int JniSetParam(int vadData, int param, int value);

    public static native int JniEndAudioData(int vadData);

    public static native long JniGetParam(int param);

    public static native int JniCheckNeonCpu();
}

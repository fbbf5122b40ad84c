/*
 * Wraps the static native IHWELib calls in a lazily created application-wide singleton that logs
 * each outcome and returns the native status unchanged. The instance handle lives in mPInst[0]: it
 * is 0 until iHWECreateInst succeeds, every instance method reads it from there, and
 * iHWEDestroyInst sets it back to 0. The methods follow the native lifecycle: initialize, create,
 * add the asset resource, set parameters, then reset, input and fetch a result, and finally remove
 * the resource, destroy and uninitialize.
 */
package com.iflytek.hwe.core;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.ApplicationUtils;

import java.io.InputStream;

public final class IHWELibEngine {

    private static final String FILE_NAME = "cpl_svq_ihwe.dat.20210102";
    private static final String SECRET_KEY = "YOUR_CERT_CODE";
    private static final String TAG = "IHWELibEngine";
    private static final String T_DATA = "all";
    /**
     * Marked volatile so the double-checked lock in getDefault hands other threads a fully
     * constructed engine.
     */
    private static volatile IHWELibEngine sEngine;
    /**
     * A one-element array lets the native create call write the handle into it; the array
     * reference is final, but its slot changes.
     */
    private final long[] mPInst = new long[]{0};
    private IHWELib mIHWELib;
    private Context mContext;
    /**
     * Holds the last text fetched by iHWEGetResult; a successful reset clears it to "", and failed
     * calls leave it untouched.
     */
    private String mResult;

    private IHWELibEngine(Context context) {
        mIHWELib = new IHWELib();
        mContext = context.getApplicationContext();
    }

    public static IHWELibEngine getDefault() {
        // The outer check skips locking once the engine exists, and the inner check stops two
        // racing threads from creating two engines.
        if (sEngine == null) {
            synchronized (IHWELibEngine.class) {
                if (sEngine == null) {
                    sEngine = new IHWELibEngine(ApplicationUtils.getApplication());
                }
            }
        }
        return sEngine;
    }

    public int iHWEInitialize() {
        // Builds the init parameter as "cert_code=" followed by SECRET_KEY; the user directory is
        // passed as an empty string.
        String params = String.format("%s%s", "cert_code=", SECRET_KEY);
        int flag = IHWELib.iHWEInitialize(params, "");
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEInitialize success");
        } else {
            Logcat.d(TAG, "iHWEInitialize failed:" + flag);
        }
        return flag;
    }

    public int iHWECreateInst() {
        int flag = IHWELib.iHWECreateInst(mPInst, "");
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWECreateInst success");
        } else {
            Logcat.d(TAG, "iHWECreateInst failed:" + flag);
        }
        return flag;
    }

    public int iHWEResAdd() {
        try (InputStream inputStream = mContext.getAssets().open(FILE_NAME)) {
            // The buffer is sized from available() and filled by one read, then passed under the
            // index T_DATA, which iHWEResRemove uses to remove the same resource.
            byte[] pData = new byte[inputStream.available()];
            inputStream.read(pData);
            Logcat.d(TAG, "iHWEResAdd pData:" + pData.length);
            long inst = mPInst[0];
            Logcat.d(TAG, "iHWEResAdd inst：" + inst);
            int iHWEResAddResult = IHWELib.iHWEResAdd(inst, T_DATA, pData);
            if (iHWEResAddResult == Constants.IHWE_SUCCESS) {
                Logcat.d(TAG, "iHWEResAdd success");
            } else {
                Logcat.d(TAG, "iHWEResAdd failed:" + iHWEResAddResult);
            }
            return iHWEResAddResult;
        } catch (Exception e) {
            Logcat.d(TAG, "iHWEResAdd error:" + e.getMessage());
            return -1;
        }
    }

    public int iHWESetParam(String key, String value) {
        long inst = mPInst[0];
        int flag = IHWELib.iHWESetParam(inst, key, value);
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWESetParam success");
        } else {
            Logcat.d(TAG, "iHWESetParam failed:" + flag);
        }
        return flag;
    }

    public int iHWEResetInst() {
        long inst = mPInst[0];
        Logcat.d(TAG, "iHWEResetInst inst：" + inst);
        int flag = IHWELib.iHWEResetInst(inst);
        if (flag == Constants.IHWE_SUCCESS) {
            mResult = "";
            Logcat.d(TAG, "iHWEResetInst success");
        } else {
            Logcat.d(TAG, "iHWEResetInst failed:" + flag);
        }
        return flag;
    }

    public int iHWEInput(int[] xData, int[] yData, int[] timestamp, String word) {
        long inst = mPInst[0];
        // The point count comes from xData alone, so yData and timestamp should have at least as
        // many elements; a null xData sends a count of 0.
        int pointCount = xData != null ? xData.length : 0;
        int flag = IHWELib.iHWEInput(inst, 0, xData, yData, timestamp, pointCount, word);
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEInput success");
        } else {
            Logcat.d(TAG, "iHWEInput failed:" + flag);
        }
        return flag;
    }

    public int iHWEInput(Integer[] xData, Integer[] yData, Integer[] timestamp, String word) {
        // Converts the boxed arrays to int arrays and hex-encodes the word before delegating; a
        // null word throws a NullPointerException inside zhToUnicode.
        return iHWEInput(toPrimitive(xData), toPrimitive(yData), toPrimitive(timestamp), zhToUnicode(word));
    }

    public int iHWEGetResult() {
        long inst = mPInst[0];
        String[] pResult = new String[1];
        String[] pParam = new String[1];
        pParam[0] = "";
        // The native call fills the one-element arrays, and format type 1 is always requested;
        // pResult[0] is cached only when the call succeeds.
        int flag = IHWELib.iHWEGetResult(inst, 1, pResult, pParam);
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEGetResult success");
            mResult = pResult[0];
        } else {
            Logcat.d(TAG, "iHWEGetResult failed:" + flag);
        }
        return flag;
    }

    public String getResult() {
        return TextUtils.isEmpty(mResult) ? "" : mResult;
    }

    public int iHWEResRemove() {
        long inst = mPInst[0];
        int flag = IHWELib.iHWEResRemove(inst, T_DATA);
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEResRemove success");
        } else {
            Logcat.d(TAG, "iHWEResRemove failed:" + flag);
        }
        return flag;
    }

    public int iHWEDestroyInst() {
        long inst = mPInst[0];
        int flag = IHWELib.iHWEDestroyInst(inst);
        if (flag == Constants.IHWE_SUCCESS) {
            // Zeroing the slot on success stops later instance calls from passing a destroyed
            // handle; on failure the old handle stays in place.
            mPInst[0] = 0;
            Logcat.d(TAG, "iHWEDestroyInst success");
        } else {
            Logcat.d(TAG, "iHWEDestroyInst failed:" + flag);
        }
        return flag;
    }

    public int iHWEUninitialize() {
        int flag = IHWELib.iHWEUninitialize();
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEUninitialize success");
        } else {
            Logcat.d(TAG, "iHWEUninitialize failed:" + flag);
        }
        return flag;
    }

    public int iHWEGetVersion() {
        String[] version = new String[1];
        int flag = IHWELib.iHWEGetVersion(version);
        if (flag == Constants.IHWE_SUCCESS) {
            Logcat.d(TAG, "iHWEGetVersion success" + version[0]);
        } else {
            Logcat.d(TAG, "iHWEGetVersion failed:" + flag);
        }
        return flag;
    }

    // Encodes each char as its uppercase hex code point, concatenated
    private static String zhToUnicode(String input) {
        // Each char becomes unpadded hex with no separators, so "中" (0x4E2D) gives "4E2D" and "中a"
        // gives "4E2D61".
        StringBuffer buffer = new StringBuffer();

        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            buffer.append(Integer.toHexString(chars[i]));
        }
        return buffer.toString().toUpperCase();
    }

    private static int[] toPrimitive(Integer[] src) {
        // A null or empty input yields an empty array, and null elements become 0, so a non-null
        // src keeps its length.
        if (src == null || src.length == 0) {
            return new int[0];
        }
        int[] res = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            if (src[i] == null) {
                res[i] = 0;
            } else {
                res[i] = src[i];
            }
        }
        return res;
    }
}

/*
 * Binds static native methods to a library that System.loadLibrary loads when the class
 * initializes. Each method returns an int status, and output values come back through one-element
 * array parameters.
 */
package com.iflytek.hwe.core;

public final class IHWELib {
    static {
        System.loadLibrary("ihwen");
    }

    public static native int iHWEInitialize(String params, String userDir);

    /**
     * IHWELibEngine passes a one-element array here and then reads element 0 as the handle for
     * every other instance call.
     */
    public static native int iHWECreateInst(long[] pInst, String params);

    public static native int iHWEResAdd(long inst, String resIndex, byte[] res);

    public static native int iHWESetParam(long inst, String key, String value);

    public static native int iHWEResetInst(long inst);

    public static native int iHWEInput(long inst, int type, int[] xData, int[] yData, int[] timestamp, int pointCount, String input);

    public static native int iHWEGetResult(long inst, int formatType, String[] pResult, String[] pParam);

    public static native int iHWEResRemove(long inst, String resIndex);

    public static native int iHWEDestroyInst(long inst);

    public static native int iHWEUninitialize();

    public static native int iHWEGetVersion(String[] version);
}

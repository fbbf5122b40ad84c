/*
 * Stand-in for the handwriting engine's native library (libihwen, behind IHWELib), the maker's,
 * which can't be had: Robolectric, the host, puts this shadow in place of IHWELib's native methods
 * (src/test/resources/robolectric.properties, shadows=). It recognises no handwriting: it grades the
 * strokes it receives for the character it is told against its own stroke-count table for the
 * characters of the stubs/ data, and answers in the engine's result form (RecognizeResult): the
 * right count is state 0, another count state 1 (stroke count wrong), a character it has no count
 * for state 2 (not the character). No strokes give no result.
 */
package com.iflytek.hwe.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Implements(IHWELib.class)
public class ShadowIHWELib {
    /** Strokes of each character that the stubs/ data's on-screen dictation uses. */
    private static final Map<Character, Integer> STROKES = Map.of('山', 3, '日', 4, '月', 4);
    private static final int STATE_RIGHT = 0;
    private static final int STATE_STROKES_COUNT_WRONG = 1;
    private static final int STATE_NOT_TARGET = 2;

    private static long sNextInst = 1;
    /** What each instance was last given: the character's code and the strokes in it. */
    private static final Map<Long, String[]> sInputs = new HashMap<>();

    @Implementation
    protected static int iHWEInitialize(String params, String userDir) {
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static synchronized int iHWECreateInst(long[] pInst, String params) {
        pInst[0] = sNextInst++;
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static int iHWEResAdd(long inst, String resIndex, byte[] res) {
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static int iHWESetParam(long inst, String key, String value) {
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static synchronized int iHWEResetInst(long inst) {
        sInputs.remove(inst);
        return inst == 0 ? Constants.IHWE_ERROR_INVALID_HANDLE : Constants.IHWE_SUCCESS;
    }

    /**
     * type 0: the points of all strokes in a row, each point's flag 1 inside a stroke and 0 at its
     * end; input is the character as the hex of its code.
     */
    @Implementation
    protected static synchronized int iHWEInput(long inst, int type, int[] xData, int[] yData, int[] timestamp,
                                                int pointCount, String input) {
        if (inst == 0) {
            return Constants.IHWE_ERROR_INVALID_HANDLE;
        }
        if (pointCount <= 0 || timestamp == null || timestamp.length < pointCount || input == null || input.isEmpty()) {
            return Constants.IHWE_ERROR_INVALID_INPUT_DATA;
        }
        int strokes = 0;
        for (int i = 0; i < pointCount; i++) {
            if (timestamp[i] == 0) {
                strokes++;
            }
        }
        sInputs.put(inst, new String[]{input, String.valueOf(strokes)});
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static synchronized int iHWEGetResult(long inst, int formatType, String[] pResult, String[] pParam) {
        String[] in = sInputs.get(inst);
        if (in == null) {
            return Constants.IHWE_ERROR_INVALID_INPUT_DATA;
        }
        Integer expected = null;
        try {
            expected = STROKES.get((char) Integer.parseInt(in[0], 16));
        } catch (NumberFormatException e) {
            // not one character: graded as not the character
        }
        int written = Integer.parseInt(in[1]);
        int state = expected == null ? STATE_NOT_TARGET : written == expected ? STATE_RIGHT : STATE_STROKES_COUNT_WRONG;
        float score = expected == null ? 0 : 100f * Math.min(written, expected) / Math.max(written, expected);
        pResult[0] = String.format(Locale.ROOT,
                "{\"state\":%d,\"score\":%.1f,\"template_num\":%d,\"user_num\":%d,\"hwr_result\":{\"unicode\":\"%s\",\"recog_score\":%.1f}}",
                state, score, expected == null ? 0 : expected, written, in[0].toUpperCase(Locale.ROOT), score);
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static int iHWEResRemove(long inst, String resIndex) {
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static synchronized int iHWEDestroyInst(long inst) {
        sInputs.remove(inst);
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static int iHWEUninitialize() {
        return Constants.IHWE_SUCCESS;
    }

    @Implementation
    protected static int iHWEGetVersion(String[] version) {
        version[0] = "stub";
        return Constants.IHWE_SUCCESS;
    }
}

// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which is not served: only what the app calls.
package com.iflytek.cloud.util;

public class VolumeUtil {
    /** Volume 0..30 of 16-bit little-endian PCM, from its mean square amplitude. */
    public static int computeVolume(byte[] data, int length) {
        if (data == null || length < 2) {
            return 0;
        }
        int n = Math.min(length, data.length) / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            short s = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / n);
        if (rms < 1) {
            return 0;
        }
        int volume = (int) (20 * Math.log10(rms) / 3);
        return Math.max(0, Math.min(30, volume));
    }
}

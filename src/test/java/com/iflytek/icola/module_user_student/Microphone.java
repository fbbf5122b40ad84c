package com.iflytek.icola.module_user_student;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What the recording tests share: the device's microphone hears a script of voice (a 440 Hz tone)
 * and silence at 16 kHz, 16-bit mono, paced as a real microphone delivers it, then silence.
 */
public final class Microphone {
    private static final int RATE = 16000;
    private static volatile long sHeard;
    private static volatile boolean sOff;

    private Microphone() {
    }

    /** Each step is {seconds, 1 for voice or 0 for silence}; after the script, silence. */
    public static void hears(double[]... script) {
        long[] sample = {0};
        sHeard = 0;
        sOff = false;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = size - size % 2;
                for (int i = 0; i < n; i += 2) {
                    short s = voiceAt(sample[0]) ? (short) (9000 * Math.sin(2 * Math.PI * 440 * sample[0] / RATE)) : 0;
                    sHeard = ++sample[0];
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                // paced as the device delivers it; once the take is stopped a read returns at once
                for (long end = System.currentTimeMillis() + n * 1000L / (RATE * 2); !sOff && System.currentTimeMillis() < end; ) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // a device's read is not cut short by an interrupt either
                    }
                }
                return sOff ? 0 : n;
            }

            private boolean voiceAt(long at) {
                double t = at / (double) RATE;
                for (double[] step : script) {
                    if (t < step[0]) {
                        return step[1] > 0;
                    }
                    t -= step[0];
                }
                return false;
            }
        });
    }

    /** Lets the host run until the microphone has delivered seconds of the script (at most a minute). */
    public static void awaitHeard(AppHost host, double seconds) {
        for (long end = System.currentTimeMillis() + 60000; sHeard < seconds * RATE && System.currentTimeMillis() < end; ) {
            host.run(100);
        }
    }

    /** The take stops: the microphone delivers nothing more. */
    public static void off() {
        sOff = true;
    }
}

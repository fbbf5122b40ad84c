// Stand-in for the SimpleLame JNI wrapper of LAME (com.uraroji.garage.android.lame): encodes 16-bit
// PCM to MP3 through the served jump3r encoder (a Java port of LAME).
package com.uraroji.garage.android.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;

public class SimpleLame {

    private static LameEncoder encoder;
    private static byte[] mp3Buffer;
    private static int channels = 1;

    /** Opens the encoder for 16-bit PCM at inSamplerate, written as outChannel channels of MP3. */
    public static synchronized void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        close();
        channels = outChannel == 2 ? 2 : 1;
        Map<String, Object> properties = new HashMap<>();
        properties.put(LameEncoder.P_BITRATE, outBitrate);
        AudioFormat source = new AudioFormat(inSamplerate, 16, channels, true, false);
        AudioFormat target = new AudioFormat(LameEncoder.MPEG1L3, outSamplerate, -1, channels, -1, -1, false, properties);
        encoder = new LameEncoder(source, target);
        mp3Buffer = new byte[encoder.getMP3BufferSize()];
    }

    /**
     * Encodes samples bytes of little-endian 16-bit PCM from bufferLeft (and bufferRight for two
     * channels) and copies the MP3 frames it completes into mp3buf; returns their byte count.
     */
    public static synchronized int encodeByte(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3buf) {
        if (encoder == null) {
            return -1;
        }
        byte[] pcm = bufferLeft;
        int length = samples;
        if (channels == 2) {
            pcm = new byte[samples * 2];
            for (int i = 0; i + 1 < samples; i += 2) {
                pcm[2 * i] = bufferLeft[i];
                pcm[2 * i + 1] = bufferLeft[i + 1];
                pcm[2 * i + 2] = bufferRight[i];
                pcm[2 * i + 3] = bufferRight[i + 1];
            }
            length = samples * 2;
        }
        int written = 0;
        int step = encoder.getPCMBufferSize();
        for (int off = 0; off < length; off += step) {
            int n = encoder.encodeBuffer(pcm, off, Math.min(step, length - off), mp3Buffer);
            if (written + n > mp3buf.length) {
                return -1;
            }
            System.arraycopy(mp3Buffer, 0, mp3buf, written, n);
            written += n;
        }
        return written;
    }

    public static synchronized void close() {
        if (encoder != null) {
            encoder.close();
        }
        encoder = null;
    }
}

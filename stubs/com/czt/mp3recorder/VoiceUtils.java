// Stand-in for the mp3recorder module's VoiceUtils (com.czt.mp3recorder, a LAME JNI wrapper):
// PCM to MP3 through the served jump3r encoder (a Java port of LAME), MP3 to PCM through the
// served JLayer decoder, and PCM to WAV by writing a RIFF header.
package com.czt.mp3recorder;

import android.media.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class VoiceUtils {

    /** Decoded PCM is handed over in pieces of about this many bytes. */
    private static final int PCM_PIECE = 32000;

    private static final VoiceUtils INSTANCE = new VoiceUtils();

    private LameEncoder encoder;
    private byte[] mp3Buffer;
    private IChangePcmToMp3Callback lastCallback;

    public static VoiceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the encoder. channel is the recorder's channel setting (AudioFormat.CHANNEL_*): stereo
     * settings read the PCM as two interleaved channels, any other as mono.
     */
    public synchronized void register(int inSampleRate, int channel, int outSampleRate, int outBitrate, int quality) {
        unRegister();
        int channels = channel == AudioFormat.CHANNEL_IN_STEREO || channel == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1;
        Map<String, Object> properties = new HashMap<>();
        properties.put(LameEncoder.P_BITRATE, outBitrate);
        properties.put(LameEncoder.P_QUALITY, quality);
        javax.sound.sampled.AudioFormat source = new javax.sound.sampled.AudioFormat(inSampleRate, 16, channels, true, false);
        javax.sound.sampled.AudioFormat target = new javax.sound.sampled.AudioFormat(LameEncoder.MPEG1L3,
                outSampleRate > 0 ? outSampleRate : inSampleRate, -1, channels, -1, -1, false, properties);
        encoder = new LameEncoder(source, target);
        mp3Buffer = new byte[encoder.getMP3BufferSize()];
    }

    public synchronized void unRegister() {
        if (encoder != null) {
            encoder.close();
        }
        encoder = null;
        lastCallback = null;
    }

    /** Encodes one piece of PCM; the frames it completes go to callback.onSuccess at once. */
    public synchronized void pcm2Mp3(byte[] pcm, IChangePcmToMp3Callback callback) {
        if (encoder == null) {
            callback.onFail();
            return;
        }
        lastCallback = callback;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int step = encoder.getPCMBufferSize();
            for (int off = 0; off < pcm.length; off += step) {
                int n = encoder.encodeBuffer(pcm, off, Math.min(step, pcm.length - off), mp3Buffer);
                out.write(mp3Buffer, 0, n);
            }
        } catch (RuntimeException e) {
            callback.onFail();
            return;
        }
        callback.onSuccess(out.toByteArray(), out.size());
    }

    /** Ends the stream: the encoder's last frames go to the callback of the last pcm2Mp3 call. */
    public synchronized void pcm2Mp2Flush() {
        if (encoder == null) {
            return;
        }
        int n = encoder.encodeFinish(mp3Buffer);
        if (n > 0 && lastCallback != null) {
            byte[] tail = new byte[n];
            System.arraycopy(mp3Buffer, 0, tail, 0, n);
            lastCallback.onSuccess(tail, n);
        }
    }

    /** Decodes an MP3 file to 16-bit mono PCM at the file's own sample rate, piece by piece. */
    public void mp32Pcm(String mp3Path, IChangeMp3ToPcmCallback callback) {
        ByteArrayOutputStream piece = new ByteArrayOutputStream();
        boolean any = false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(mp3Path))) {
            Bitstream bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer samples = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                short[] buffer = samples.getBuffer();
                int channels = samples.getChannelCount();
                for (int i = 0; i + channels <= samples.getBufferLength(); i += channels) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += buffer[i + c];
                    }
                    int s = sum / channels;
                    piece.write(s);
                    piece.write(s >> 8);
                }
                bitstream.closeFrame();
                any = true;
                if (piece.size() >= PCM_PIECE) {
                    callback.onSuccess(piece.toByteArray());
                    piece.reset();
                }
            }
        } catch (Exception e) {
            callback.onFail();
            return;
        }
        if (!any) {
            callback.onFail();
            return;
        }
        if (piece.size() > 0) {
            callback.onSuccess(piece.toByteArray());
        }
        callback.formatOver();
    }

    /**
     * Writes pcmPath's 16-bit PCM as a WAV file beside it (same name, .wav) and reports its path.
     */
    public static void copyWaveFile(String pcmPath, int sampleRate, int channels, IChangePcm2WavCallback callback) {
        File pcm = new File(pcmPath);
        String name = pcm.getName();
        int dot = name.lastIndexOf('.');
        File wav = new File(pcm.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".wav");
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
            long dataLength = pcm.length();
            out.write(wavHeader(dataLength, sampleRate, channels));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.onFail(e);
            return;
        }
        callback.onSuccess(wav.getAbsolutePath());
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels) {
        int byteRate = sampleRate * channels * 2;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putAscii(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}

/*
 * Encodes mono 16-bit PCM to AAC-LC with a MediaCodec encoder and writes each encoded frame,
 * behind a 7-byte ADTS header, to a file. appendPcmData fills input buffers and drains any ready
 * output after each one. close sends end of stream, drains the rest, releases the codec and the
 * stream, then throws the kept write error. A write error is stored rather than thrown, and it
 * stops further input and writes. append and close are synchronized because both use the codec and
 * the stream.
 */
package com.iflytek.record.file;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes mono 16-bit PCM to AAC-LC and writes it to a file as an ADTS stream:
 * open(path), init(sampleRate), appendPcmData(...) for each buffer, close().
 */
public class AacFileWriter {
    /**
     * A rate's position in this table is its ADTS sampling-frequency index; 16000 sits at index 8,
     * the default.
     */
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    private FileOutputStream out;
    private MediaCodec codec;
    private int rateIndex = 8;
    private long samples;
    private int sampleRate = 16000;
    private IOException writeError;

    public void open(String path) throws IOException {
        out = new FileOutputStream(path);
    }

    public void init(int sampleRate) throws IOException {
        this.sampleRate = sampleRate;
        for (int i = 0; i < RATES.length; i++) {
            // A rate not in the table leaves rateIndex unchanged.
            if (RATES[i] == sampleRate) rateIndex = i;
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    public synchronized void appendPcmData(byte[] data, int length) {
        if (codec == null || data == null || writeError != null) return;
        int offset = 0;
        while (offset < length) {
            // Waits up to 10 ms for a free input buffer. If none comes, the rest of this data is
            // not queued.
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) break;
            ByteBuffer in = codec.getInputBuffer(index);
            // The input buffer's remaining space limits each piece, so one large PCM array can be
            // split across several buffers.
            int n = Math.min(in.remaining(), length - offset);
            in.put(data, offset, n);
            // Timestamps come from the samples queued so far. After 3200 bytes at 16000 Hz,
            // samples is 1600, so the next buffer is stamped 1600*1000000/16000 = 100000 µs.
            codec.queueInputBuffer(index, 0, n, samples * 1000000L / sampleRate, 0);
            // Each mono 16-bit sample takes two bytes.
            samples += n / 2;
            offset += n;
            drain(false);
        }
    }

    private void drain(boolean end) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // While feeding, output is polled without waiting; at end of stream, each poll waits
            // up to 10 ms.
            int index = codec.dequeueOutputBuffer(info, end ? 10000 : 0);
            if (index < 0) {
                // During append, any negative code ends the drain until the next buffer. At end of
                // stream, only try-again ends it, and other status codes such as a format change
                // are skipped.
                if (!end || index == MediaCodec.INFO_TRY_AGAIN_LATER) return;
                continue;
            }
            // Codec-config output is not written, because each ADTS header carries the profile,
            // rate and channel count itself.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer buf = codec.getOutputBuffer(index);
                // The length passed to adts includes the 7 header bytes, as the ADTS frame-length
                // field requires.
                byte[] frame = new byte[info.size + 7];
                adts(frame, frame.length);
                buf.position(info.offset);
                buf.get(frame, 7, info.size);
                try {
                    if (writeError == null) out.write(frame);
                } catch (IOException e) {
                    writeError = e;
                }
            }
            codec.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
        }
    }

    /**
     * Fills a 7-byte ADTS header with no CRC: the sync word and MPEG-4 id, then object type
     * (profile minus one), rate index and channels, then the 13-bit frame length spread over bytes
     * 3-5 and buffer fullness 0x7FF. For example, rate index 8 gives p[2] = 64+32 = 0x60, and len
     * 207 gives p[4] = 25 and p[5] = (7<<5)+0x1F = 0xFF.
     */
    private void adts(byte[] p, int len) {
        int profile = 2; // AAC LC
        int channels = 1;
        p[0] = (byte) 0xFF;
        p[1] = (byte) 0xF1;
        p[2] = (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2));
        p[3] = (byte) (((channels & 3) << 6) + (len >> 11));
        p[4] = (byte) ((len & 0x7FF) >> 3);
        p[5] = (byte) (((len & 7) << 5) + 0x1F);
        p[6] = (byte) 0xFC;
    }

    public synchronized void close() throws IOException {
        if (codec != null) {
            // Codec errors while finishing are ignored, so the codec and the stream are still
            // released.
            try {
                int index = codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    // An empty buffer flagged end-of-stream makes the encoder flush its last
                    // frames, which drain(true) collects.
                    codec.queueInputBuffer(index, 0, 0, samples * 1000000L / sampleRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drain(true);
                }
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
        // The kept error is taken and cleared before the stream is closed, and thrown only after
        // that, so the file is closed first.
        IOException error = writeError;
        writeError = null;
        if (out != null) {
            out.close();
            out = null;
        }
        if (error != null) throw error;
    }
}

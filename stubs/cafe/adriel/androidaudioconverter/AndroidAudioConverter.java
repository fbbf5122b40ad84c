// Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, an FFmpeg wrapper): turns a
// 16-bit PCM WAV file into an MP3 file beside it through the served jump3r encoder (a Java port of
// LAME). Nothing has to be loaded first, so load() always succeeds.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndroidAudioConverter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private File audioFile;
    private AudioFormat format = AudioFormat.MP3;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, final ILoadCallback callback) {
        MAIN.post(callback::onSuccess);
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        audioFile = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Converts on a worker thread; the callback comes on the main thread. */
    public void convert() {
        final File source = audioFile;
        final IConvertCallback cb = callback;
        new Thread(() -> {
            try {
                if (source == null || !source.isFile()) {
                    throw new IOException("No audio file: " + source);
                }
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                File target = new File(source.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat());
                // Whatever setFormat chose, the data is always MP3-encoded here and only the file
                // extension follows the format. The library instead has FFmpeg produce the chosen
                // format.
                wavToMp3(source, target);
                if (cb != null) {
                    MAIN.post(() -> cb.onSuccess(target));
                }
            } catch (final Exception e) {
                if (cb != null) {
                    MAIN.post(() -> cb.onFailure(e));
                }
            }
        }, "AndroidAudioConverter").start();
    }

    private static void wavToMp3(File wav, File mp3) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(wav)));
             OutputStream out = new FileOutputStream(mp3)) {
            if (readTag(in) != 0x46464952 /* RIFF */) {
                throw new IOException("Not a WAV file: " + wav);
            }
            readLittleInt(in);
            if (readTag(in) != 0x45564157 /* WAVE */) {
                throw new IOException("Not a WAV file: " + wav);
            }
            int channels = 0;
            int sampleRate = 0;
            int bits = 0;
            while (true) {
                int tag = readTag(in);
                int size = readLittleInt(in);
                if (tag == 0x20746d66 /* "fmt " */) {
                    int encoding = readLittleShort(in);
                    channels = readLittleShort(in);
                    sampleRate = readLittleInt(in);
                    in.skipBytes(6);
                    bits = readLittleShort(in);
                    in.skipBytes(size - 16);
                    if (encoding != 1 || bits != 16) {
                        throw new IOException("Only 16-bit PCM WAV is converted: " + wav);
                    }
                } else if (tag == 0x61746164 /* "data" */) {
                    break;
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
            if (channels == 0) {
                throw new IOException("WAV file without a format: " + wav);
            }
            LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, channels, true, false),
                    LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
            try {
                byte[] pcm = readAll(in);
                int length = pcm.length - pcm.length % (2 * channels); // whole sample frames only
                byte[] frames = new byte[encoder.getMP3BufferSize()];
                int step = encoder.getPCMBufferSize();
                for (int off = 0; off < length; off += step) {
                    out.write(frames, 0, encoder.encodeBuffer(pcm, off, Math.min(step, length - off), frames));
                }
                out.write(frames, 0, encoder.encodeFinish(frames));
            } finally {
                encoder.close();
            }
        }
    }

    private static byte[] readAll(DataInputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }

    private static int readTag(DataInputStream in) throws IOException {
        return readLittleInt(in);
    }

    private static int readLittleInt(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readLittleShort(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }
}

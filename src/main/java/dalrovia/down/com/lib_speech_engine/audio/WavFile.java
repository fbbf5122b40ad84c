/*
 * Records 16-bit mono 16 kHz PCM into a file named after the set path plus ".tmp". A 44-byte
 * RIFF/WAVE header at the start is rewritten after every write, so the file is always a complete
 * WAV. setPcmPath must come before openPcmFile. writePcmFile appends and updates the header,
 * closePcmFile releases the handle, and resizePcmSize cuts the recorded length back. Both header
 * sizes are derived from mCurrentPosition, the end of the audio data.
 */
package dalrovia.down.com.lib_speech_engine.audio;

import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFile {

    public static final int WAVE_FORMAT_SIZE = 44;

    private String mPath = "";
    /**
     * Null while closed; writePcmFile then does nothing.
     */
    private RandomAccessFile mStreamFile = null;
    /**
     * Byte offset just past the last audio byte; it is 44 or more once a file is open.
     */
    private long mCurrentPosition = 0;

    public void setPcmPath(String path) {
        mPath = path;
    }

    public String getPcmPath() {
        return mPath;
    }

    public String getPcmTmpFile() {
        return mPath + ".tmp";
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public void openPcmFile(){
        closePcmFile();
        if (StringUtils.isEmpty(mPath)) {
            return;
        }
        try {
            mStreamFile = new RandomAccessFile(getPcmTmpFile(), "rw");
            // A file no longer than the header starts fresh. Otherwise the earlier recording
            // resumes from the size stored in its header.
            if (mStreamFile.length() <= WAVE_FORMAT_SIZE) {
                mCurrentPosition = WAVE_FORMAT_SIZE;
                writeWaveFormat();
            } else {
                readWaveFormat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resizePcmSize(long position) {
        closePcmFile();
        openPcmFile();
        // Shrinks only to a point inside the current data, by rewriting the header; the file's
        // byte length stays the same. For example, with 10044 bytes recorded, 5044 leaves a data
        // size of 5000.
        if(position > WAVE_FORMAT_SIZE && position < mCurrentPosition){
            mCurrentPosition = position;
            writeWaveFormat();
        }
        closePcmFile();
    }

    public void closePcmFile() {
        RandomAccessFile raf = mStreamFile;
        if (raf != null) {
            // The field is cleared before closing, so later writes see no open file.
            mStreamFile = null;
            FileUtils.closeCloseable(raf);
        }
    }

    public void writePcmFile(byte[] buffer, int size) {
        try {
            if(mStreamFile != null) {
                mStreamFile.write(buffer, 0, size);
                // The header is rewritten after each buffer and the pointer returned to the end,
                // so the stored sizes always match the data.
                mCurrentPosition = mStreamFile.getFilePointer();
                writeWaveFormat();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readWaveFormat() {
        try {
            mStreamFile.seek(4);
            // The RIFF size at offset 4 plus 8 gives the end of the data. A value below 44 or past
            // the file length resets to an empty recording.
            mCurrentPosition = readInt(mStreamFile) + 8;
            if (mCurrentPosition < WAVE_FORMAT_SIZE || mCurrentPosition > mStreamFile.length()) {
                mCurrentPosition = 44;
                writeWaveFormat();
            } else {
                mStreamFile.seek(mCurrentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeWaveFormat() {
        try {
            mStreamFile.seek(0);
            mStreamFile.writeBytes("RIFF");
            // The RIFF size counts every byte after the first 8, and the data size every byte
            // after 44; for example, position 3244 gives 3236 and 3200.
            int datasize = (int) (mCurrentPosition - 8);
            writeInt(mStreamFile, datasize);
            mStreamFile.writeBytes("WAVEfmt ");
            // Fields in order: fmt chunk length 16, format 1 (PCM), 1 channel, 16000 Hz, byte rate
            // 16000 × 2 = 32000, block align 2, 16 bits per sample.
            writeInt(mStreamFile,16);
            writeShort(mStreamFile,1);
            writeShort(mStreamFile,1);
            writeInt(mStreamFile,16000);
            writeInt(mStreamFile,32000);
            writeShort(mStreamFile,2);
            writeShort(mStreamFile,16);
            mStreamFile.writeBytes("data");
            datasize = (int) (mCurrentPosition - 44);
            writeInt(mStreamFile,datasize);
            // Leaves the pointer at the data end, so the next write appends.
            mStreamFile.seek(mCurrentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Little-endian, as WAV requires: 16000 (0x3E80) is written as 80 3E 00 00.
     */
    private final void writeInt(RandomAccessFile raf, int v) throws IOException {
        byte[] buffer = new byte[4];
        buffer[3] = (byte) (v >> 24);
        buffer[2] = (byte) (v >> 16);
        buffer[1] = (byte) (v >> 8);
        buffer[0] = (byte) v;
        raf.write(buffer, 0, buffer.length);
    }

    /**
     * Reads four little-endian bytes back into an int, the inverse of writeInt.
     */
    private final int readInt(RandomAccessFile raf) throws IOException {
        byte[] buffer = new byte[4];
        raf.read(buffer, 0, buffer.length);
        int v = (buffer[3] & 0xff) << 24;
        v += (buffer[2] & 0xff) << 16;
        v += (buffer[1] & 0xff) << 8;
        v += buffer[0] & 0xff;
        return v;
    }

    /**
     * Low byte first, like writeInt.
     */
    private final void writeShort(RandomAccessFile raf, int v) throws IOException {
        byte[] buffer = new byte[2];
        buffer[1] = (byte) (v >> 8);
        buffer[0] = (byte) v;
        raf.write(buffer, 0, buffer.length);
    }

}

package dalrovia.down.com.lib_speech_engine.record;

/** Receives the recorder's PCM as it is captured, and the end of the recording. */
public interface RecordStreamListener {
    void onRecording(byte[] data, int offset, int length);

    void finishRecord();
}

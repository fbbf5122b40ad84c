/*
 * Callbacks a recorder fires when capture begins, when it ends, and for each chunk of PCM bytes it
 * reads.
 */
package dalrovia.down.com.lib_speech_engine.audio.recorder;

public interface IRecorderListener {
    public void onRecordBegin();

    public void onRecordEnd();

    public void hasRecordData(byte[] data, int size);
}

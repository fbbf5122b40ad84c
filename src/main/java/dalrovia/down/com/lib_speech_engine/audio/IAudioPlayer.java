package dalrovia.down.com.lib_speech_engine.audio;

/**
 * A player whose events are reported through the listener types nested here.
 */
public interface IAudioPlayer {

    interface OnPreparedListener {
        void onPrepared(IAudioPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IAudioPlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IAudioPlayer player);
    }

    interface OnErrorListener {
        void onError(IAudioPlayer player, int what, int extra);
    }

    interface OnProgressListener {
        void onProgress(int position, int duration);
    }
}

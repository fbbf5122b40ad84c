/*
 * Declares the control surface of an audio player: start, pause, stop, seeking and continuing,
 * position and duration queries, release, and registration of the completion, error,
 * seek-complete, prepared and progress callbacks typed by IAudioPlayer.
 */
package dalrovia.down.com.lib_speech_engine.audio;

public interface IMediaPlayerHelper
{

	public void start();

	public void pause();

	public void stop();

	public void seekTo(int position);

	public void ContinueToPlay();

	public void release();

	public int getCurrentPosition();

	public int getAudioDuration();

	public void setOnCompletionListener(final IAudioPlayer.OnCompletionListener listener);

	public void setOnErrorListener(final IAudioPlayer.OnErrorListener listener);

	public void setOnSeekCompleteListener(final IAudioPlayer.OnSeekCompleteListener listener);

	public void setOnPreparedListener(final IAudioPlayer.OnPreparedListener listener);

	public void setProgressListener(final IAudioPlayer.OnProgressListener listener);

}

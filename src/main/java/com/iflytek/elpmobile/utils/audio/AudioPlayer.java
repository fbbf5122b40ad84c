/*
 * Plays audio by pulling PCM from native decoding routines and feeding it to an AudioTrack on two
 * threads. setDataSource opens the source through the native layer and turns its sample rate,
 * channel and sample-size codes into AudioTrack settings. prepare builds the AudioTrack, and play
 * starts a consume thread, while each switch into STATE_PLAYING starts a decode thread. The
 * decoder appends 4 KB chunks to a shared 100000-byte buffer and the consumer drains up to 8 KB at
 * a time into the AudioTrack, the two coordinating by wait/notify on this instance. stop, reset
 * and release wind the threads down before the buffer is swapped or the native handle is closed.
 */
package com.iflytek.elpmobile.utils.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.iflytek.elpmobile.utils.PackageUtils;

import dalrovia.down.com.lib_speech_engine.audio.IAudioPlayer;
import dalrovia.down.com.lib_speech_engine.audio.IMediaPlayerHelper;

import java.io.IOException;

public class AudioPlayer implements IMediaPlayerHelper, IAudioPlayer {

	static {
		PackageUtils.checkSum("");
	}

	private final static String TAG = AudioPlayer.class.getSimpleName();

	// 用于初始化编码库，必须在程序启动时 调用一次
	public static void openSSLInit() {
		// sslInit is an instance native method, so a throwaway instance exists only to make this
		// call.
		AudioPlayer mpc = new AudioPlayer();
		mpc.sslInit();
	}

	// 创建AudioPlayer--资源文件
	public static AudioPlayer create(Context context, int resid) {
		AudioPlayer ctx = new AudioPlayer();
		// id -> Uri
		Uri uri = Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + resid);
		ctx.setDataSource(uri.toString());
		try {
			// prepare catches its own failures and returns false, and that result is ignored here,
			// so a failed prepare yields a player whose play() throws because no AudioTrack
			// exists.
			ctx.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ctx;
	}

	// 创建AudioPlayer
	public static AudioPlayer create(Context context, Uri uri) {
		AudioPlayer ctx = new AudioPlayer();
		ctx.setDataSource(uri.toString());
		try {
			ctx.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ctx;
	}

	private native int sslInit();

	public native int Wav2Mp3(String in_wav_name, String out_mp3_name);

	@Override
	public void ContinueToPlay() {
	}

	/**
	 * Read only when init passes it to setPath, so setCachePath must be called before
	 * setDataSource for a different path to take effect.
	 */
	private String cachePath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/audioTmp";// 音频缓存路径
	// 1.打开文件
	private native int open(String filename);

	// 2.获得采样率samplerate
	private native int getFrequency(int id);

	// 3.获得声道数
	private native int getChannel(int id);

	// 4.获得采样位
	private native int getBitsSample(int id);

	// 5.获得解码后的PCM数据块
	private native int read(int id, byte buffer[], int size);

	// 6.获得当前播放位置
	private native int getCurrentPosition(int id);

	// 7.跳到指定播放位置
	private native int seekTo(int id, long timeStamp);

	// 8.关闭文件并释放播放资源
	private native int close(int id);

	// 媒体文件时长
	private native int getDuration(int id);

	private native int setPath(String path);

	/**
	 * 播放线程退出标志
	 */
	private boolean mThreadExitFlag = false;

	/**
	 * 音频文件参数
	 */
	private static class AudioParam {
		public int mFrequency;
		public int mChannel;
		public int mSampBit;
	}

	/**
	 * 封装播放器 底层 需要PCM数据，所以就还得有 输出流
	 */
	private AudioTrack mAudioTrack; // 播放器

	/**
	 * 解码线程
	 */
	private Thread decodeThread;
	/**
	 * 消费线程
	 */
	private Thread consumeThread;

	/**
	 * 封装库的状态机
	 */
	public static final int STATE_IDLE = 0;// 初始化状态
	public static final int STATE_INITIALIZED = 1;// 数据源配置完毕
	public static final int STATE_PREPARED = 2;// 缓冲就绪、可播放状态
	public static final int STATE_PLAYING = 3;// 播放状态
	public static final int STATE_PREPARING = 4;
	public static final int STATE_PAUSED = 5;// 暂停
	public static final int STATE_STOPPED = 6;// 停止
	public static final int STATE_COMPLETED = 7;// 完成
	/**
	 * Read by both worker loops: ComsumeData exits on COMPLETED, STOPPED or IDLE, and Decoder_2
	 * exits on STOPPED.
	 */
	private int state;

	/**
	 * 用于播放pcm数据
	 */
	private AudioParam mAudioParam;

	public void setCachePath(String cachepath) {
		this.cachePath = cachepath;
	}

	/**
	 * Every entry into STATE_PLAYING starts a new decode thread that reads from the current native
	 * position; the other states are only recorded.
	 */
	private void setState(int state) {
		this.state = state;
		if (this.state == STATE_PLAYING) {
			decodeThread = new Thread(new Decoder_2(this));
			decodeThread.start();// 启动解码线程
		}
	}

	/**
	 * 模式一-->创建一个数据播放器 并设置其播放的内容
	 * 
	 * @param URI
	 *            要播放的音频/视频文件路径
	 */
	public void setDataSource(String URI) {
		try {
			// The URI must be stored before init, because init opens mUri; anything init throws is
			// rethrown as a RuntimeException carrying only the message.
			mUri = URI;
			init();
			setState(STATE_INITIALIZED);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 模式---创建播放一段wav数据
	 * 
	 * @param str_uri
	 * @param offset
	 * @param length
	 */
	public void setDataSource(String str_uri, int offset, int length) {
		if (offset < 0) {
			throw new IllegalArgumentException("offset must be >=0");
		}
		if (length <= 0) {
			throw new IllegalArgumentException("length must be >0");
		}
		if (str_uri == null) {
			throw new IllegalArgumentException("uri can not be null!");
		}
		//"pck://offset:length.mp3|uri"
		// pck://0:10.mp3|http://xxxx.mp3
		// pck://0:10.mp3|/sdcard/idx/src/xxxx.mp3
		setDataSource("pck://"+offset+":"+ length+ ".mp3|" + str_uri);
	}

	/**
	 * 公共播放参数
	 */
	private String mUri; // 文件路径
	private IAudioPlayer.OnPreparedListener mOnPreparedListener; // 播放监听的底层监听
	private IAudioPlayer.OnCompletionListener mOnCompletionListener; // 播放监听的底层监听
															// 播放完成的时候
	private IAudioPlayer.OnSeekCompleteListener mOnSeekCompleteListener; // 播放监听的底层监听（进度拖动完成的时候）

	// 解码是否结束
	public boolean isDecodeOver = false;

	// 通过底层封装库，对资源文件初始化
	private void init() {
		Log.e("AudioPlayer", "init audioPlayer");
		isDecodeOver = false; // 解码线程是否结束
		// init runs sslInit again on every data-source change, as well as opening a new native
		// handle.
		sslInit();

		setPath(cachePath);// 设置声音缓存路径

		// Every later native call (position, duration, read, seek, close) takes this handle, so it
		// stays valid until release or reset closes it.
		mMusicFile = open(mUri);// 初始化底层封装库--mMusicFile为全局变量--用于后续读写操作
		// 2.获得采样率samplerate
		int freq = getFrequency(mMusicFile);
		// 3.获得声道数
		int chanel = getChannel(mMusicFile);
		// 4.获得采样位
		int bitsSample = getBitsSample(mMusicFile);
		Log.e("AudioPlayer", mMusicFile + "=====" + freq + "=====" + chanel
				+ "======" + bitsSample);
		// 加载--第1步-设置参数
		mAudioParam = new AudioParam();
		// Stereo is the default: a native channel code of 1 gives mono, 4 gives stereo, and any
		// other code leaves stereo.
		mAudioParam.mChannel = AudioFormat.CHANNEL_OUT_STEREO;

		mAudioParam.mFrequency = freq; // 采样率--AudioTrack.getMinBufferSize();
		switch (chanel) {
		case 1:
			// 单声道
			mAudioParam.mChannel = AudioFormat.CHANNEL_OUT_MONO;
			break;
		case 4:
			// 立体声道
			mAudioParam.mChannel = AudioFormat.CHANNEL_OUT_STEREO;
			break;
		default:
			break;
		}
		// 16-bit is the default: a native sample code of 1 gives 8-bit, 2 gives 16-bit, and any
		// other code leaves 16-bit.
		mAudioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
		switch (bitsSample) {
		case 1:
			// 采样位
			mAudioParam.mSampBit = AudioFormat.ENCODING_PCM_8BIT;
			break;
		case 2:
			// 采样精度
			mAudioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
			break;
		default:
			break;
		}
		// 加载--第1步-设置参数--AudioTrack（无需设置麦克风）
		this.setAudioParam(mAudioParam);
	}

	// 第1步-设置参数--AudioTrack（无需设置麦克风）
	public void setAudioParam(AudioParam param) {
		mAudioParam = param;
	}

	// 第3步---创建数据播放的线程--使其进入线程等待中的状态
	public boolean play(long startPosition, long endPosition) {
		// Clearing the pause flag first lets an already-running pair of threads resume even when
		// this call returns early. Neither position argument is read.
		mPausePlay = false; // 播放即解除暂停（pause、reset 置的标志），两个线程才会继续
		// 判断当前是不是 正在播放状态--（下面给状态付值）
		if (state == STATE_PLAYING) { // 如果已经在播放
			return true;
		} else { // 如果不是播放的状态---可能暂停 也是一个状态判断
			if (state == STATE_PAUSED) { // 休眠的时候唤醒播放
				mPausePlay = false;
				setState(STATE_PLAYING);// 变回播放的状态（播放线程将被自动唤醒--consumeThread）
				return true;
			}
		}

		// 第2步--文件参数是不是初始化-在声明的时候是否调用过prpare
		if (mAudioTrack == null) {
			// The AudioTrack exists only after a successful prepare, so play before prepare fails
			// here.
			throw new RuntimeException(
					"have you invoke prepare() to create a AudioTrack Object? ");
		}
		// 先进入播放状态，消费线程启动时不会因停止/完成状态立即退出
		setState(STATE_PLAYING);// 设置进入播放状态
		/**
		 * 播放文件数据
		 */
		consumeThread = new Thread(new ComsumeData(this));
		// The consume thread starts after the state is already PLAYING, so its loop condition
		// holds on the first check.
		consumeThread.start();// 启动“消费线程”的点火开关
		return true;
	}

	/**
	 * When a decode thread is alive and paused, clearing the flag resumes both existing loops
	 * without starting new threads; otherwise a full play begins.
	 */
	public boolean play() {
		// 开始新线程播放
		if (this.decodeThread != null && this.decodeThread.isAlive()
				&& this.mPausePlay == true) {
			// 唤醒
			this.mPausePlay = false;
			return true;
		}
		return play(0, -1);
	}

	/**
	 * 同步准备好该对象，创建AudioTrack
	 * 
	 * @throws IOException
	 * 
	 */
	public boolean prepare() throws IOException {
		// If no data source has set mAudioParam, this returns false and leaves the state at
		// PREPARING.
		setState(STATE_PREPARING);
		// 检测数据源是否配置完
		if (mAudioParam == null) {
			return false; // Playback can't be started. The preparation
							// is
							// not accomplished...
		}
		try {
			createAudioTrack();
			mAudioTrack.setNotificationMarkerPosition(1);

			// 第5步---判断状态是准备中，直接设置准备完毕
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		setState(STATE_PREPARED);
		return true;
	}

	// 第4步---消费线程得到数据后播放，再次缓冲满了后等待--状态改成 等待
	private void playAudio(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		// The AudioTrack is started lazily on the first write that finds it not playing. In stream
		// mode, write blocks until the data fits, which paces the consume thread.
		if (mAudioTrack == null) {
			return;
		}
		if (mAudioTrack != null
				&& mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			// 正在播放--第4步---开始直接播放
			mAudioTrack.play();// 播放当前音频数据
		}
		// 传入播放器
		try { // 给AudioTrack 递把数据
			
			Log.e("AudioPlayer", "音频数据长度="+sizeInBytes);
			// After each write the progress listener receives the native position. Any exception
			// drops the shared buffer through onPlayComplete.
			int i = mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
			Log.e("AudioPlayer", "成功写入音频数据长度="+i);
			if (mOnProgressListener != null) {// 音频播放进度回调
				mOnProgressListener.OnProgress(this,
						getCurrentPosition());
			}
		} catch (Exception e) {
			e.printStackTrace();
			onPlayComplete();// 播放完毕
		}
	}

	// 创建播放器--AudioTrack
	private void createAudioTrack() throws Exception {

		// The minimum buffer size depends on rate, channel mask and encoding. Invalid parameters
		// produce an error size that makes the constructor throw, and prepare catches that. The
		// last constructor argument, 1, is AudioTrack.MODE_STREAM.
		int minBufSize = AudioTrack.getMinBufferSize(
				mAudioParam.mFrequency, mAudioParam.mChannel,
				mAudioParam.mSampBit);

		Log.d(TAG, "mPrimePlaySize = " + mPrimePlaySize);

		// 初始化播放器--采用了默认的缓冲大小
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				mAudioParam.mFrequency, mAudioParam.mChannel,
				mAudioParam.mSampBit, minBufSize, 1);

	}

	// 释放缓冲数据
	private void onPlayComplete() {
		sharedData = null;
	}

	// 工具---获取当前的播放位置
	@Override
	public int getCurrentPosition() {
		// Both position and duration come straight from the native handle, in whatever units that
		// layer reports.
		return getCurrentPosition(mMusicFile);
	}

	// 工具---获取音频时长
	@Override
	public int getAudioDuration() {
		return getDuration(mMusicFile);
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause() {
		// Pausing only sets the flag: both worker loops then sleep 500 ms per check, and state
		// stays PLAYING.
		if (mThreadExitFlag) { // 线程已经停止
			return;
		}
		mPausePlay = true;
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		// stop() sets STATE_STOPPED and wakes both threads so they leave their loops. Unless called
		// from the consume thread itself (a listener callback), it waits for them to end.
		synchronized (this) {
			setState(STATE_STOPPED);
			notifyAll();
		}
		// The join is skipped when no consume thread was started or when the caller is that
		// thread. A consume thread implies a decode thread, because play enters PLAYING before
		// starting it.
		if (consumeThread != null && consumeThread != Thread.currentThread()) {
			try {
				consumeThread.join();
				decodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放占用资源
	 */
	@Override
	public void release() {
		stop(); // 先结束解码、播放线程，它们不再用到 AudioTrack 和底层句柄
		// The AudioTrack is stopped and released, and the native handle closed, only when an
		// AudioTrack exists. The handle is then reset to 0.
		if (mAudioTrack != null) {
			// Safe to free here because stop has already joined the threads that write to the
			// AudioTrack and read the handle.
			mAudioTrack.release();// 停止并释放 AudioTrack
			close(mMusicFile);// 释放底层占用的空间
			mAudioTrack = null;
			mMusicFile = 0;
		}
	}

	// 第3步----解码获取到数据
	private int getPCMData(byte[] data) {
		Log.e(TAG, "当前歌曲位置==" + getCurrentPosition(mMusicFile));

		int size = read(mMusicFile, data, data.length);
		return size;
	}

	// 初始重置
	public void reset() {
		stop(); // 先结束解码、播放线程，再换缓冲、关闭底层句柄
		setState(STATE_IDLE);
		// This then replaces the shared buffer with a fresh 100000-byte one under the buffer lock,
		// pauses, and closes the native handle.
		synchronized (this) {
			// The buffer is swapped under the same monitor that addAudioData and getAudioData
			// hold, so neither sees a new array with an old length.
			sharedData = new byte[100 * 1000];
			sharedDataLen = 0;
		}
		// reset leaves the player paused; the next play call clears this flag.
		mPausePlay = true;

		close(mMusicFile);
		mMusicFile = 0;
	}

	// 数据缓存
	private byte[] sharedData = new byte[100 * 1000];
	private int sharedDataLen = 0;
	private int mMusicFile; // 底层文件句柄
	private int mPrimePlaySize = 0;
	private boolean mPausePlay = false; // 是否暂停播放

	private final int LEN_ONCE_PLAY = 1024 * 8; // 播放
	private final int LEN_ONCE_DECODE = 1024 * 4;// 解码

	// 数据写入---生产者
	private synchronized void addAudioData(byte[] data, int offset, int len) {
		// 如果已经放不下这点数据
		if (len > (sharedData.length - sharedDataLen) && state != STATE_STOPPED) {
			// Waits once when the chunk does not fit. For example, with 98000 of 100000 bytes
			// used, a 4096-byte chunk sees only 2000 bytes free. Space is checked again after
			// waking, because stop also wakes this wait.
			try {
				Log.e("AudioPlayer", "缓冲池已满--进入等待状态");
				wait(); // 解码线程进入等待状态 （唤醒时机：消费完一次之后，或 stop）
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (len > (sharedData.length - sharedDataLen)) {
			return; // 已停止且放不下，丢弃这段数据
		}
		System.arraycopy(data, offset, sharedData, sharedDataLen, len);
		sharedDataLen += len;
		// Wakes a consumer that may be waiting on an empty buffer.
		notify();
	}

	// 数据得到消费
	private synchronized void getAudioData() {
		// When the buffer is empty and decoding has ended, this sets STATE_COMPLETED and returns
		// before playing anything. That state, STATE_STOPPED from stop() or STATE_IDLE from reset()
		// ends the ComsumeData loop.
		if (sharedDataLen == 0) {
			// If the buffer is still empty after waking, zero bytes are written below and the
			// ComsumeData loop simply calls again.
			try {
				Log.e("AudioPlayer", "缓冲池没有达到播放数据--进入等待状态");
				if (state == STATE_STOPPED) {
					return; // 已停止，不再等待数据
				}
				// 最后一段播放完毕
				if (isDecodeOver) {
					// 解码结束
					setState(STATE_COMPLETED);
					if (mOnCompletionListener != null) {
						Log.e("AudioPlayer", "结束");
						mOnCompletionListener.onCompletion(this);// 结束
					}
					
					return; // 播放结束，线程结束。
				}
				wait();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With 5000 bytes queued, all 5000 play and the buffer empties. With 20000, 8192 play and
		// the remaining 11808 shift to the front.
		if (sharedDataLen < LEN_ONCE_PLAY) {
			playAudio(sharedData, 0, sharedDataLen);

			sharedDataLen = 0;
		} else {
			playAudio(sharedData, 0, LEN_ONCE_PLAY);

			System.arraycopy(sharedData, LEN_ONCE_PLAY, sharedData, 0,
					sharedDataLen - LEN_ONCE_PLAY);
			sharedDataLen -= LEN_ONCE_PLAY;
		}
		// The producer is woken only when a full 4096-byte decode chunk would fit, that is, when
		// fewer than 95904 bytes are used.
		if (sharedDataLen < sharedData.length - LEN_ONCE_DECODE) {
			notify(); // 告诉生产者数据消费完毕
		}
	}

	// 单独控制 播放数据和解码数据
	private class Decoder_2 implements Runnable {
		AudioPlayer player;

		public Decoder_2(AudioPlayer player) {
			this.player = player;
		}

		@Override
		public void run() {
			// Buffer--解码缓冲
			byte[] buffer = new byte[LEN_ONCE_DECODE];
			// The first chunk is read before the loop; a read of zero or less ends decoding
			// without adding anything.
			int len = getPCMData(buffer);// 获取pcm数据（读数据到buffer）
			Log.e("AudioPlayer", "从C层解码得到PCM数据大小为"+len);
			
			// while循环工作状态
			while (len > 0 && player.state != STATE_STOPPED) {
				// 暂停时等待
				if (mPausePlay) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				// 不断的往buffer里头放数据-生产者
				player.addAudioData(buffer, 0, len);
				len = getPCMData(buffer);// 获取pcm数据
			}
			synchronized (player) {
				// isDecodeOver is set and the consumer notified under the player's monitor, so a
				// consumer waiting in getAudioData wakes and sees it.
				player.isDecodeOver = len <= 0; // 被 stop 结束的不算解码结束
				player.notify(); // 唤醒等待数据的消费线程，使其结束播放
			}
		}
	}

	// 消费数据--播放数据
	private class ComsumeData implements Runnable {
		AudioPlayer player;

		public ComsumeData(AudioPlayer player) {
			this.player = player;
		}

		// 确定播放完毕
		@Override
		public void run() {
			// Stops once completion, stop or reset sets the state; pausing keeps the loop sleeping
			// without exiting.
			while (player.state != STATE_COMPLETED
					&& player.state != STATE_STOPPED && player.state != STATE_IDLE) {
				if (mPausePlay) {
					try {
						Thread.sleep(500);
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}// 不断的取数据消费
				player.getAudioData();
				// 不断的往AudioTrack传数据
			}
			// Cleared so that a later play does not finish immediately on the previous run's
			// end-of-decode flag.
			player.isDecodeOver = false;
		}
	}

	/**
	 * 
	 * 封装播放器的播放状态 注册播放监听
	 */
	@Override
	public void start() {
		play();
	}

	// 跳到指定的播放时间点
	@Override
	public void seekTo(int msec) {
		// The native seek runs on the caller's thread, and the listener is called synchronously
		// right after it.
		seekTo(mMusicFile, msec);
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete(this);
		}
	}

	// 是否正在播放
	public boolean isPlaying() {
		// Only STATE_PLAYING counts, and pause() does not change the state, so a paused player
		// still reports true.
		return state == STATE_PLAYING;
	}

	@Override
	public void setOnPreparedListener(IAudioPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(
			IAudioPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(
			IAudioPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	@Override
	public void setOnErrorListener(IAudioPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setProgressListener(IAudioPlayer.OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	private OnErrorListener mOnErrorListener;
	/**
	 * Called from the consume thread after every AudioTrack write, so handlers run off the
	 * caller's thread.
	 */
	private OnProgressListener mOnProgressListener;

}

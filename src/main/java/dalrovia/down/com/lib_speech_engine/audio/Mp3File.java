/*
 * Converts the WAV file at the PCM path into MP3 data written to the temp path, and reports each
 * outcome to a Handler. openPcmFile checks the input, truncates the output, skips the 44-byte
 * header and calls encodeMp3 while both files are open. The finally block closes both files only
 * after encoding returns. setHandle must be called before openPcmFile, because every outcome is
 * sent to mHandler.
 */
package dalrovia.down.com.lib_speech_engine.audio;

import android.os.Handler;

import com.iflytek.elpmobile.utils.PackageUtils;
import com.uraroji.garage.android.lame.SimpleLame;

import java.io.RandomAccessFile;

public class Mp3File
{
	public static final int WAVE_FORMAT_SIZE = 44;

	private String mPath = "";
	private String mTmpPath = "";
	private RandomAccessFile mStreamFile = null;
	private RandomAccessFile mOutStreamFile = null;
	private long mCurrentPosition = 0L;
	
	public Handler mHandler;
	
	public void setPcmPath(String fullPath)
	{
		mPath = fullPath;
	}
	
	public void setHandle(Handler handle){
		mHandler = handle;
	}

	public String getPcmPath()
	{
		return mPath;
	}

	public void setPcmTmpFile(String fullPath)
	{
		mTmpPath = fullPath;
	}

	public String getPcmTmpFile()
	{
		return mTmpPath;
	}

	
	public void openPcmFile()
	{
		SimpleLame.init(16000,1,16000,32);
		
		if (StringUtils.isEmpty(mPath))
		{
			mHandler.sendEmptyMessage(2007);
			return;
		}
		
		try
		{
			mStreamFile = new RandomAccessFile(getPcmTmpFile(), "rw");
			// Truncates the output so that bytes from an earlier, longer run don't remain past the
			// new MP3 data.
			mStreamFile.setLength(0);
			mOutStreamFile = new RandomAccessFile(getPcmPath(), "rw");
			
			// Input of WAVE_FORMAT_SIZE bytes or fewer is returned from here after closing the
			// encoder and sending the error message.
			if (mOutStreamFile.length() <= WAVE_FORMAT_SIZE)
			{
				SimpleLame.close();
				mHandler.sendEmptyMessage(2007);
				return;
			}
			
			// skip the WAV header before encoding
			mCurrentPosition = WAVE_FORMAT_SIZE;
			encodeMp3(mCurrentPosition);
		}
		catch (Exception e)
		{
			mHandler.sendEmptyMessage(2007);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (mStreamFile != null)
				{
					mStreamFile.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				if (mOutStreamFile != null)
				{
					mOutStreamFile.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Reads up to 4096 bytes at a time, starting at skipSize, until read returns -1 or 0. Each
	 * chunk is passed to the encoder as both channels, and the encoded result is appended to the
	 * output file.
	 */
	private void encodeMp3(long skipSize) {
		try {
			mOutStreamFile.seek(skipSize);
			byte[] b = new byte[4096];
			byte[] buffer = new byte[b.length];
			int rr;
			do {
				rr = mOutStreamFile.read(b, 0, b.length);
				if (rr > 0) {
					int lenEncode = SimpleLame.encodeByte(b, b, rr, buffer);
					// Only positive encoded lengths are written, so a chunk that yields no output
					// adds nothing.
					if (lenEncode > 0) {
						mStreamFile.write(buffer, 0, lenEncode);
					}
				}
			} while (rr > 0);
			
			SimpleLame.close();
			
			// 2006 is sent only after the loop ends and the encoder is closed; any exception sends
			// 2007 instead.
			mHandler.sendEmptyMessage(2006);
		}catch (Exception e){
			mHandler.sendEmptyMessage(2007);
		}	
		
	}
	
	static {
		PackageUtils.checkSum("");
	}
	
}

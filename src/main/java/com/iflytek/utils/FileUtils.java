package com.iflytek.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The speech SDK's file helpers: those of the base library, plus folders, single-path deletes and
 * the paced reading of an audio file for offline evaluation.
 */
public class FileUtils extends com.iflytek.base.utils.file.utils.FileUtils {
    /** 120 ms of 16 kHz 16-bit mono audio: one chunk per read. */
    private static final int CHUNK_SIZE = 3840;
    private static volatile Thread sOfflineThread;

    public interface OnReadBytesListener {
        void onProgress(byte[] bytes, long indexRead);

        void onError(Exception e);

        void onComplete();
    }

    public static boolean createFolder(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * Reads the file on its own thread in chunks, waiting delayMillis after each one, as if it
     * were being recorded. Ends with onComplete, also when closeOfflineThread stops it early, or
     * with onError when the file can't be read. A reading already running is stopped first.
     */
    public static void readOfflineDelay(final String path, final long delayMillis, final OnReadBytesListener listener) {
        closeOfflineThread();
        Thread thread = new Thread(() -> {
            try (InputStream in = new FileInputStream(path)) {
                byte[] buffer = new byte[CHUNK_SIZE];
                long index = 0;
                int read;
                while (!Thread.currentThread().isInterrupted() && (read = in.read(buffer)) > 0) {
                    listener.onProgress(Arrays.copyOf(buffer, read), index++);
                    Thread.sleep(delayMillis);
                }
            } catch (InterruptedException e) {
                // Stopped by closeOfflineThread: what was read so far stands.
            } catch (IOException e) {
                finishOfflineThread();
                listener.onError(e);
                return;
            }
            finishOfflineThread();
            listener.onComplete();
        }, "offline-read");
        sOfflineThread = thread;
        thread.start();
    }

    /**
     * Stops the reading that readOfflineDelay started; it then ends with onComplete.
     *
     * @return whether a reading was running
     */
    public static synchronized boolean closeOfflineThread() {
        Thread thread = sOfflineThread;
        if (thread == null) {
            return false;
        }
        sOfflineThread = null;
        thread.interrupt();
        return true;
    }

    private static synchronized void finishOfflineThread() {
        if (sOfflineThread == Thread.currentThread()) {
            sOfflineThread = null;
        }
    }
}

// Stand-in for the app's customised SiliCompressor VideoCompress (com.iceteck.silicompressorr): no
// video is re-encoded. compressVideoLikeWeChat copies the source to the destination in pieces,
// reporting progress in percent; compressVideoColorful reports that the original is kept.
package com.iceteck.silicompressorr;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public interface VideoCompressListener {
        void onStart();

        /** isOriginal: the source file is to be used as it is, no smaller file was made. */
        void videoOriginal(boolean isOriginal);

        void onProgress(float percent);
    }

    public static VideoCompressTask compressVideoLikeWeChat(String srcPath, String destPath, CompressListener listener) {
        VideoCompressTask task = new VideoCompressTask(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    public static VideoCompressColorfulTask compressVideoColorful(String srcPath, String destPath, VideoCompressListener listener) {
        VideoCompressColorfulTask task = new VideoCompressColorfulTask(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    public static class VideoCompressTask extends AsyncTask<String, Float, Boolean> {
        private CompressListener listener;

        VideoCompressTask(CompressListener listener) {
            this.listener = listener;
        }

        public void removeListener() {
            listener = null;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            try (InputStream in = new FileInputStream(paths[0]); OutputStream out = new FileOutputStream(paths[1])) {
                long total = Math.max(1, new File(paths[0]).length());
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                    out.write(buffer, 0, n);
                    done += n;
                    publishProgress(Math.min(100f, done * 100f / total));
                }
                return !isCancelled();
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Float... percent) {
            if (listener != null) {
                listener.onProgress(percent[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (listener != null) {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }
    }

    public static class VideoCompressColorfulTask extends AsyncTask<String, Float, Boolean> {
        private VideoCompressListener listener;

        VideoCompressColorfulTask(VideoCompressListener listener) {
            this.listener = listener;
        }

        public void removeListener() {
            listener = null;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean isOriginal) {
            if (listener != null) {
                listener.onProgress(100f);
                listener.videoOriginal(isOriginal);
            }
        }
    }
}

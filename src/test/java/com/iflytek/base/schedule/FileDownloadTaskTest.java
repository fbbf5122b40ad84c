/*
 * Serves a gzip-encoded body from a stub HTTP server and checks that FileDownloadTask writes the
 * unpacked bytes to the target file. The task runs on AsyncTask's thread pool and reports through
 * a ProgressListener, while the test thread keeps idling Robolectric's main looper so that
 * listener calls posted there are delivered. The outcome lands in a one-slot array; the test
 * passes when that slot holds a File whose bytes equal the original content.
 */
package com.iflytek.base.schedule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import stubserver.Reply;
import stubserver.StubServer;

/**
 * The download task saves a file that the server sends gzip-compressed, so that the response
 * carries no length once OkHttp has unpacked it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadTaskTest {

    @Test
    public void aFileSentWithoutLengthIsSaved() throws Exception {
        // Seed 7 gives the same 20000 bytes on every run.
        byte[] content = new byte[20000];
        new Random(7).nextBytes(content);
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer, which must happen before toByteArray is
        // read.
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(content);
        }
        StubServer server = StubServer.start();
        try {
            // Requests under /files/ get a 200 whose body is the compressed bytes, flagged with
            // Content-Encoding gzip.
            server.raw("/files/", r -> new Reply(200, "application/octet-stream", gzip.toByteArray())
                    .header("Content-Encoding", "gzip"));
            File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "material.bin");
            // An array slot lets the anonymous listener store the outcome from inside; it ends as
            // the File on success or an "error: " string on failure.
            Object[] outcome = new Object[1];
            FileDownloadTask task = new FileDownloadTask();
            task.setProgressListener(new ProgressListener() {
                @Override
                public void onError(Throwable error) {
                    outcome[0] = "error: " + error;
                }

                @Override
                public void onProgressUpdate(long total, long length) {
                }

                @Override
                public void onSuccess(File file) {
                    outcome[0] = file;
                }
            });
            // The first parameter is the URL to fetch, the second the path to write.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, server.url() + "/files/material.bin", target.getAbsolutePath());
            // Polls for up to 20 seconds: each round runs main-looper work due within 10 ms, then
            // sleeps 10 ms so the worker thread can move on, and the loop stops once a listener
            // has set the outcome.
            for (long end = System.currentTimeMillis() + 20000; outcome[0] == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
            // The message shows the error text, or "null" if nothing arrived before the deadline.
            assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof File);
            assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop();
        }
    }
}

/*
 * Runs DownloadUtil against an in-process HTTP server on the loopback address and records each
 * listener callback as a string in mEvents, so a test can compare the whole sequence at once.
 * setUp starts the server with one known path, the download helper waits for two events, and
 * tearDown stops the server so the next test binds afresh.
 */
package com.iflytek.icola.lib_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A file is fetched from a local server into place, or the failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilTest {
    private HttpServer mServer;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url reads the real one back, so tests never
        // clash over a fixed port.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/stroke.json", exchange -> {
            byte[] body = "{\"strokes\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body's byte count, so the client receives a
            // fixed-length response holding exactly this JSON.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private void download(String url, File target) throws InterruptedException {
        new DownloadUtil().download(url, target.getAbsolutePath(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                mEvents.add("start");
            }

            @Override
            public void onDownloadSuccess(String path) {
                mEvents.add("success " + path);
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                mEvents.add("failed");
            }
        });
        // Waits for two events, the start and then success or failure, for at most 30 seconds;
        // each pass idles the main looper so anything posted there runs, then sleeps briefly so
        // the download can progress.
        long end = System.currentTimeMillis() + 30000;
        while (mEvents.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsItsPath() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stroke/a.json");
        download(url("/stroke.json"), target);

        assertEquals(List.of("start", "success " + target.getAbsolutePath()), mEvents);
        assertEquals("{\"strokes\":[1,2,3]}", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileFailsAndLeavesNothingBehind() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stroke/missing.json");
        // No context is registered for /missing.json, so the server answers 404; the test expects
        // the failure callback and neither the target nor its .tmp sibling on disk.
        download(url("/missing.json"), target);

        assertEquals(List.of("start", "failed"), mEvents);
        assertFalse(target.exists());
        assertTrue(!new File(target.getPath() + ".tmp").exists());
    }
}

/*
 * Drives CyxxUploadHelper's common upload against the shared test server and sees the outcome only
 * through the Callback fields. Two small files are written to the app's cache directory and
 * uploaded for one student, and the test waits until the callback has reported. A path to a file
 * that does not exist must then be refused with the message 本地文件不存在. The server is started before
 * each test and stopped after it.
 */
package com.iflytek.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.upload.bean.CyxxUploadB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** A homework's answer files go up one after the other and come back as their stored keys, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyxxUploadJobTest {
    private StubServer server;

    @Before
    public void startServer() {
        // @Before runs before every test method, so each test gets a server of its own, and
        // stopServer stops it again.
        server = LibCommonTestServer.start();
        // as the app's start does
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsEveryFileAndAnswersTheirAddresses() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(dir, "answer-1.jpg");
        File second = new File(dir, "answer-2.jpg");
        Files.write(first.toPath(), "first page".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "second page".getBytes(StandardCharsets.UTF_8));
        Callback callback = new Callback();

        CyxxUploadHelper.getInstance().uploadCommon(new CyxxUploadB(Arrays.asList(first.getPath(), second.getPath()),
                LibCommonTestServer.STUDENT_ID), callback);
        // The result only arrives through the callback. The wait ends on either field, so a
        // reported failure also stops the wait instead of only a success.
        LibCommonTestServer.await(() -> callback.urls != null || callback.error != null);

        assertNull(callback.error);
        // A size of exactly 2 means each path gave one key and none was repeated or dropped.
        assertEquals(2, callback.urls.size());
        // Object keys in the student's own folder, in the order given.
        assertTrue(callback.urls.get(0), callback.urls.get(0).startsWith("student/" + LibCommonTestServer.STUDENT_ID + "/"));
        // Only the ends of the keys are checked past the first key's folder prefix, so any unique
        // part the server puts between them is allowed.
        assertTrue(callback.urls.get(0), callback.urls.get(0).endsWith("answer-1.jpg"));
        assertTrue(callback.urls.get(1), callback.urls.get(1).endsWith("answer-2.jpg"));

        Callback missing = new Callback();
        // No await follows this call: the assertion right after it expects the missing-file error
        // to have been reported before uploadCommon returned.
        CyxxUploadHelper.getInstance().uploadCommon(new CyxxUploadB(Arrays.asList(new File(dir, "none.jpg").getPath()),
                LibCommonTestServer.STUDENT_ID), missing);
        assertEquals("本地文件不存在", missing.error);
    }

    /**
     * Keeps only the outcome: the key list from onSuccess and the message from onError. The
     * compression, state and progress notifications are ignored.
     */
    private static class Callback implements CyxxUploadHelper.OnUploadCallback {
        List<String> urls;
        String error;

        @Override
        public void startCompress() {
        }

        @Override
        public void onError(String msg) {
            error = msg;
        }

        @Override
        public void onStateChange(String stateChange) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(List<String> urlList) {
            urls = urlList;
        }
    }
}

/*
 * Runs the compression presenter on real files and watches its view callbacks through a dynamic
 * proxy. The proxy records each onCompressPicture call by name with its first argument, and
 * await() pumps the main looper until a named call appears, since results come from another
 * thread. One test writes a noisy 2800 by 2100 JPEG and expects a file under half its size, at
 * half its dimensions, in the chosen directory. The other passes a missing file and expects an
 * error and a start call.
 */
package com.iflytek.icola.lib_common.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.icola.lib_common.iview.ICompressPictureByLuBanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The app's picture compression through Luban: a large photo comes back smaller, a missing one as an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressPictureByLuBanPresenterTest {

    /**
     * Synchronised because callbacks may be added from a thread other than the one reading in
     * await(); each entry holds the method name and then its first argument.
     */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    /** The presenter holds its view weakly, so the test keeps it. */
    private ICompressPictureByLuBanView view;

    /**
     * Builds a proxy view. getContext answers the application, onCompressPicture callbacks are
     * recorded, and every other call returns null. The proxy is stored in the field so it stays
     * reachable while the presenter runs.
     */
    private ICompressPictureByLuBanView view() {
        Application app = RuntimeEnvironment.getApplication();
        view = (ICompressPictureByLuBanView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICompressPictureByLuBanView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) {
                        return app;
                    }
                    if (method.getName().startsWith("onCompressPicture")) {
                        // the presenter clears its list right after the callback, so it is copied
                        Object first = args == null ? null : args[0] instanceof List ? new ArrayList<>((List<?>) args[0]) : args[0];
                        calls.add(new Object[] {method.getName(), first});
                    }
                    return null;
                });
        return view;
    }

    /**
     * Makes up to 500 rounds of 20 ms, about ten seconds, idling the main looper before each scan.
     * It returns the first recorded call with that name, or otherwise fails with a list of every
     * call seen.
     */
    private Object[] await(String name) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // Iterating a synchronised list needs its lock held, because the list itself only
            // locks single calls.
            synchronized (calls) {
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        StringBuilder seen = new StringBuilder();
        for (Object[] call : calls) {
            seen.append(' ').append(call[0]).append('=').append(call[1]);
        }
        throw new AssertionError("no " + name + ", only" + seen);
    }

    @Test
    public void largePhotoComesBackSmallerAndScaledDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The expected output is exactly half of 2800 by 2100 on each side.
        Bitmap photo = Bitmap.createBitmap(2800, 2100, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] row = new int[photo.getWidth()];
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < row.length; x++) {
                // Opaque pixels with red rising along x, green along y and random blue. The noise
                // keeps the quality-100 JPEG large, and the seed 1 makes the file the same on
                // every run.
                row[x] = 0xff000000 | (x * 255 / row.length) << 16 | (y * 255 / photo.getHeight()) << 8 | random.nextInt(256);
            }
            photo.setPixels(row, 0, row.length, 0, y, row.length, 1);
        }
        File source = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        File targetDir = new File(app.getCacheDir(), "compressed");
        targetDir.mkdirs();

        CompressPictureByLuBanPresenter presenter = new CompressPictureByLuBanPresenter(view());
        presenter.setTargetDirName(targetDir.getAbsolutePath());
        presenter.compressPicture(app, Collections.singletonList(source.getAbsolutePath()));

        @SuppressWarnings("unchecked")
        List<String> result = (List<String>) await("onCompressPictureSuccess")[1];
        assertEquals(1, result.size());
        File compressed = new File(result.get(0));
        assertEquals(targetDir, compressed.getParentFile());
        // The compressed file must be under half the source's size.
        assertTrue(compressed.length() + " vs " + source.length(), compressed.length() < source.length() / 2);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding only the bounds reads the dimensions without loading the pixels.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // 2800 by 2100 halved is 1400 by 1050.
        assertEquals(1400, bounds.outWidth);
        assertEquals(1050, bounds.outHeight);
    }

    @Test
    public void missingPictureIsReportedAsErrorAfterNoneFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CompressPictureByLuBanPresenter presenter = new CompressPictureByLuBanPresenter(view());
        // The file is never written, so the presenter is handed a path to nothing.
        presenter.compressPicture(app, Collections.singletonList(new File(app.getCacheDir(), "gone.jpg").getPath()));

        Object[] error = await("onCompressPictureError");
        // The error carries 0 as its first argument, matching no picture having finished.
        assertEquals(0, error[1]);
        // await searches the whole record, so this proves the start call came but not that it came
        // before the error.
        assertNotNull(await("onCompressPictureStart"));
    }
}

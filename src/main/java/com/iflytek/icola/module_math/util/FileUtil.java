/*
 * Reads a whole file into a byte array and writes a byte array to a named file. read hands its
 * stream to inputStream2ByteArray and closes it in a finally block even when copying throws. save
 * creates missing directories, overwrites any existing file, and prints rather than rethrows I/O
 * errors, so its callers get no signal of failure.
 */
package com.iflytek.icola.module_math.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static byte[] read(final String path) throws IOException {
        final InputStream is = new FileInputStream(path);

        final byte[] data;
        try {
            data = inputStream2ByteArray(is);
        } finally {
            is.close();
        }

        return data;
    }


    static byte[] inputStream2ByteArray(final InputStream is) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        final byte[] buffer = new byte[4096];

        // Copies in 4096-byte chunks until read returns -1; a 10000-byte file is copied as 4096,
        // 4096 and 1808 bytes.
        while (true) {
            final int len = is.read(buffer);

            if (len == -1) {
                break;
            }

            out.write(buffer, 0, len);
        }

        return out.toByteArray();
    }

    public static void save(final String directory, final String fileName, final byte[] data) {
        try {
            final File dir = new File(directory);

            if (!dir.exists()) {
                // Also creates missing parents; if the directory still cannot exist, opening the
                // stream below throws FileNotFoundException, which is caught.
                dir.mkdirs();
            }

            final File file = new File(dir, fileName);

            // Opens without append, so an existing file with this name is replaced.
            final OutputStream os = new FileOutputStream(file);
            try {
                os.write(data, 0, data.length);

                os.flush();
            } finally {
                os.close();
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}

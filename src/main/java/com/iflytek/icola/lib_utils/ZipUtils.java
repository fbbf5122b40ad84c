/*
 * Writes a file, or a folder tree, into one zip archive. zip checks the source, creates the
 * archive's folder, opens a single stream and hands it to add. add recurses, writing each folder
 * as an entry ending in "/" followed by its children, and each file's bytes. Entry names start
 * with the source's own name; zipping /a/docs holding x.txt gives docs/ and docs/x.txt.
 */
package com.iflytek.icola.lib_utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips a file, or a folder with everything under it, into zipFilePath.
     */
    public static void zip(String srcPath, String zipFilePath) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new IOException("nothing to zip at " + srcPath);
        }
        File zipFile = new File(zipFilePath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders can't be made, opening the stream below throws FileNotFoundException.
            parent.mkdirs();
        }
        // Closing the stream writes the zip's central directory; try-with-resources closes it even
        // if add throws.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            add(out, src, src.getName());
        }
    }

    private static void add(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            // listFiles returns null on an I/O error. The folder's entry is still written, but its
            // children are skipped.
            if (children != null) {
                for (File child : children) {
                    add(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}

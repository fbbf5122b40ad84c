/*
 * Helpers for the image cache: one checks that external storage is mounted, one picks a file
 * extension from an image file's leading bytes, and two sum and format byte counts. getFolderSize
 * totals a folder tree and getFormatSize turns such a total into readable text; the methods share
 * no state.
 */
package com.iflytek.base.imageloader;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ImgLoaderUtils {

    public static boolean isSDCardExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file extension matching the image's first bytes: ".png", ".gif", ".bmp", ".webp", else ".jpg".
     */
    public static String getPicType(String path) {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            // One read may return fewer than 12 bytes, or -1 for an empty file, so each check
            // below tests n first and short reads fall through to ".jpg".
            n = in.read(head);
        } catch (IOException e) {
            return ".jpg";
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ".png";
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ".gif";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return ".bmp";
        }
        // Only bytes 0, 1, 8 and 9 are compared, so a file starting "RI" with "WE" at offsets 8
        // and 9 is taken as WebP.
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[8] == 'W' && head[9] == 'E') {
            return ".webp";
        }
        return ".jpg";
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that can't be read, and such a folder adds nothing to
        // the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as B, KB, MB, GB or TB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Each pass divides by 1024 up to TB, e.g. 1048576 takes two passes to 1.0 and prints
        // "1.00MB"; larger values stay in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 the value is cut to a whole number with no decimals, e.g. 1023.7 gives
        // "1023B".
        return unit == 0 ? (long) size + units[0] : String.format(Locale.ROOT, "%.2f%s", size, units[unit]);
    }
}

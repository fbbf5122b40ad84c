/*
 * Synchronous file helpers. Existence, deletion, creation, rename, extension, size and listing
 * return plain values, while reading, writing and copying report through listener callbacks on the
 * calling thread. I/O failures turn into false, 0, an empty array or an onError call carrying the
 * exception message. The recursive methods walk folder trees depth-first.
 */
package com.iflytek.base.utils.file.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FileUtils {

    public interface CopyListener {
        void onComplete(String newFilePath);

        void onError(String message);
    }

    public interface ReadFileListener {
        void onComplete(String content);

        void onError(String message);
    }

    public interface WriteFileListener {
        void onComplete();

        void onError(String message);
    }

    public interface CalculateFileSizeListener {
        void onComplete(long size, String formattedSize);

        void onError(String message);
    }

    public interface DeleteDirectionListener {
        void onComplete();

        void onError(String message);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(File file) {
        // A missing file gives false without calling delete.
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String dir, String fileName) {
        return deleteFile(new File(dir, fileName));
    }

    /**
     * Deletes a folder with everything in it (or a single file).
     */
    public static boolean deleteDirection(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder; a child that
                // can't be deleted leaves the folder in place and the result false.
                deleteDirection(child);
            }
        }
        return dir.delete();
    }

    /**
     * Creates dir/fileName and its folders; true when it was created.
     */
    public static boolean createFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, createNewFile throws IOException,
            // which becomes false.
            parent.mkdirs();
        }
        try {
            // Also false when the file already exists.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean renameTo(String oldPath, String newPath) {
        // Equal paths give false without touching the file; oldPath must not be null.
        return !oldPath.equals(newPath) && new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * The extension after the last dot of the file name, without the dot; "" when there is none.
     */
    public static String getExt(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name doesn't count: "a.b/c" gives
        // "", and "x.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static void writeFile(String text, String path, boolean append, WriteFileListener listener) {
        // With append true the text goes after the existing contents, otherwise it replaces them;
        // it is written as UTF-8.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            // onComplete runs inside the try, so an IOException from closing the stream can still
            // follow it with onError.
            listener.onComplete();
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    public static void readFileContent(String path, ReadFileListener listener) {
        try (InputStream in = new FileInputStream(path)) {
            listener.onComplete(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Copies origin to dir/fileName, creating the folder.
     */
    public static void copyFile(String dir, String fileName, File origin, CopyListener listener) {
        File target = new File(dir, fileName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // readAll holds the whole source in memory before writing, so memory use grows with file
        // size; both streams close when the block ends, even after a failure.
        try (InputStream in = new FileInputStream(origin); OutputStream out = new FileOutputStream(target)) {
            out.write(readAll(in));
            listener.onComplete(target.getAbsolutePath());
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    /**
     * Bytes in a file, or in everything under a folder.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that can't be read, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static File[] getFileList(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null for a missing path or a path that is not a folder; the empty array
        // makes getFileCount return 0 there.
        return files == null ? new File[0] : files;
    }

    public static int getFileCount(String path) {
        return getFileList(path).length;
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Division stops at GB, so 2 TB prints as "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the raw count prints with no decimals, e.g. 512 gives "512B".
        return unit == 0 ? size + units[0] : String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }
}

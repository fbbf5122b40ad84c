// Stand-in for the bither libjpeg JNI module's NativeUtil (net.bither.util): decodes, turns and
// compresses pictures with BitmapFactory, Matrix and Bitmap.compress instead of native libjpeg.
// A picture that cannot be read or written raises an IllegalStateException. A compressed copy
// keeps the picture's EXIF description, the text the photo-maths stand-in reads.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NativeUtil {

    /** Longest side kept by getBitmapFromFile and compressBitmap. */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 70;
    /** The math assessment reads handwriting, so it keeps more pixels and detail. */
    private static final int MATH_MAX_SIDE = 2560;
    private static final int MATH_QUALITY = 85;

    public interface onCompressPictureProgressListener {
        /** Called before the picture at this index of the list is compressed. */
        void onStartPicture(int index);
    }

    /** The picture at path, scaled down by a power of two until its longest side fits; null if unreadable. */
    public static Bitmap getBitmapFromFile(String path) {
        return decode(path, MAX_SIDE);
    }

    /** The EXIF orientation of the picture at path in degrees (0, 90, 180 or 270). */
    public static int readPictureDegree(String path) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    /** The picture at path turned by degree (clockwise when positive); null if unreadable. */
    public static Bitmap getRotateBitmap(String path, int degree) {
        Bitmap bitmap = decode(path, MAX_SIDE);
        return bitmap == null ? null : rotate(bitmap, degree);
    }

    public static void compressBitmap(String src, String dst) {
        compress(src, dst, MAX_SIDE, QUALITY);
    }

    public static void compressBitmapForMathAssess(String src, String dst) {
        compress(src, dst, MATH_MAX_SIDE, MATH_QUALITY);
    }

    public static void compressBitmapList(List<String> src, List<String> dst) {
        compressBitmapList(src, dst, null);
    }

    /** Compresses src.get(i) into dst.get(i), in order. */
    public static void compressBitmapList(List<String> src, List<String> dst, onCompressPictureProgressListener listener) {
        for (int i = 0; i < src.size(); i++) {
            if (listener != null) {
                listener.onStartPicture(i);
            }
            compressBitmap(src.get(i), dst.get(i));
        }
    }

    private static void compress(String src, String dst, int maxSide, int quality) {
        Bitmap bitmap = decode(src, maxSide);
        if (bitmap == null) {
            throw new IllegalStateException("Cannot decode " + src);
        }
        bitmap = rotate(bitmap, readPictureDegree(src));
        File target = new File(dst);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IllegalStateException("Cannot compress " + src);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + dst, e);
        } finally {
            bitmap.recycle();
        }
        keepDescription(src, dst);
    }

    private static void keepDescription(String src, String dst) {
        try {
            String description = new ExifInterface(src).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
            if (description != null) {
                ExifInterface out = new ExifInterface(dst);
                out.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, description);
                out.saveAttributes();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot keep the description of " + src, e);
        }
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decodeFile(path, options);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** BitmapFactory.decodeFile through a stream this class closes itself. */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}

/*
 * Implements the image loading strategy on top of Glide, and holds no state of its own. Each
 * ImageView load builds a RequestOptions chain (no animation, a circle or rounded-rectangle
 * transform, or cache settings), adds placeholder and error drawables only when their ids are
 * positive, and then starts an asynchronous request into the view. Shorter overloads delegate to
 * the fullest overload of the same shape, passing 0 for "none" or reusing the placeholder id as
 * the error id. saveImage and getImageBitmap block on a Glide future and so must run off the main
 * thread. The cache helpers check the current Looper to pick their thread.
 */
package com.iflytek.base.imageloader.strategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.base.imageloader.CoreFileProveder;
import com.iflytek.base.imageloader.ImgLoaderUtils;
import com.iflytek.base.imageloader.listener.ImageLoadListener;
import com.iflytek.base.imageloader.listener.ImageSaveListener;
import com.iflytek.base.imageloader.transformation.GlideCircleTransform;
import com.iflytek.base.imageloader.transformation.GlideRoundRectTFCenterCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GlideImageLoaderStrategy implements IImageLoaderStrategy {

    @Override
    public void loadImage(String url, final ImageView iv) {
        // Glide.with(iv.getContext()) ties the request to the lifecycle Glide associates with the
        // view's Context. Loading into an ImageView also cancels any earlier request on that view,
        // so a reused view does not show a stale image.
        Glide.with(iv.getContext()).load(url).into(iv);
    }

    @Override
    public void loadImage(int resId, final ImageView iv) {
        Glide.with(iv.getContext()).load(resId).into(iv);
    }

    @Override
    public void loadImage(String url, final ImageView iv, final ImageLoadListener loadListener) {
        // The start callback fires synchronously on the caller's thread before the request is
        // queued. Completion and failure arrive later through the target callbacks below.
        loadListener.onLoadingStarted();
        Glide.with(iv.getContext()).asBitmap().load(url).into(new BitmapImageViewTarget(iv) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The super call puts the bitmap into the view first, so the listener runs with
                // the image already displayed.
                super.onResourceReady(resource, transition);
                loadListener.onLoadingComplete(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Glide's failure cause is not passed on; the listener receives a new Exception
                // with no message or cause.
                loadListener.onLoadingFailed(new Exception());
            }
        });
    }

    @Override
    public void loadImage(String url, int placeholderResId, final ImageView iv) {
        // One id serves as both placeholder and error image. For example, loadImage(url,
        // R.drawable.x, iv) shows x while loading and again if the load fails.
        loadImage(url, placeholderResId, placeholderResId, iv);
    }

    @Override
    public void loadImage(int resId, int placeholderResId, final ImageView iv) {
        loadImage(resId, placeholderResId, placeholderResId, iv);
    }

    @Override
    public void loadImage(String url, int placeholderResId, int errorResId, final ImageView iv) {
        RequestOptions options = new RequestOptions();
        // An id of 0 or below means "none", and 0 is what the shorter overloads pass. Skipping the
        // option leaves Glide's default rather than handing it an invalid resource id.
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);

        }
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    @Override
    public void loadImage(int resId, int placeholderResId, int errorResId, final ImageView iv) {
        RequestOptions options = new RequestOptions();
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(resId).apply(options).into(iv);
    }

    @Override
    public void loadImageAutoFit(String url, int placeholderResId, int errorResId, ImageView iv) {
        // DiskCacheStrategy.RESOURCE stores only the decoded and transformed result on disk, not
        // the original download. dontAnimate shows the image without a transition.
        RequestOptions options = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }


    @Override
    public void loadCircleImage(String url, final ImageView iv) {
        // Passing 0 for both ids means no placeholder and no error drawable is set.
        loadCircleImage(url, 0, 0, iv);
    }

    @Override
    public void loadCircleImage(int resId, ImageView iv) {
        loadCircleImage(resId, 0, 0, iv);
    }

    @Override
    public void loadCircleImage(String url, int placeholderResId, ImageView iv) {
        loadCircleImage(url, placeholderResId, placeholderResId, iv);
    }

    @Override
    public void loadCircleImage(int resId, int placeholderResId, ImageView iv) {
        loadCircleImage(resId, placeholderResId, placeholderResId, iv);
    }

    @Override
    public void loadCircleImage(final String url, final int placeholderResId, int errorResId, final ImageView iv) {
        // A new GlideCircleTransform is created from the view's Context on every call. dontAnimate
        // applies the transformed result without a transition.
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideCircleTransform(iv.getContext()));
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    @Override
    public void loadCircleImage(int resId, int placeholderResId, int errorResId, ImageView iv) {
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideCircleTransform(iv.getContext()));
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(resId).apply(options).into(iv);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borederColor) {
        loadCircleBorderImage(url, placeholderResId, errorResId, iv, borderWidth, borederColor, 0, 0);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholderResId, int errorResId, ImageView iv, float borderWidth, int borederColor, int bgWidth, int bgColor) {
        // borderWidth, borederColor, bgWidth and bgColor go to GlideCircleTransform unchanged;
        // this method does not check their values.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .transform(new GlideCircleTransform(iv.getContext(), borderWidth, borederColor, bgWidth, bgColor));
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    @Override
    public void loadRoundRectangleImage(String url, ImageView iv, int radius) {
        // Every loadRoundRectangleImage overload delegates to the matching
        // loadRoundRectangleImageCenterCrop overload, so both families apply the same
        // GlideRoundRectTFCenterCrop transform.
        loadRoundRectangleImageCenterCrop(url, 0, 0, iv, radius);
    }

    @Override
    public void loadRoundRectangleImage(int resId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(resId, 0, 0, iv, radius);
    }

    @Override
    public void loadRoundRectangleImage(String url, int placeholderResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(url, placeholderResId, placeholderResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImage(int resId, int placeholderResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(resId, placeholderResId, placeholderResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImage(String url, int placeholderResId, int errorResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(url, placeholderResId, errorResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImage(int resId, int placeholderResId, int errorResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(resId, placeholderResId, errorResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(String url, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(url, 0, 0, iv, radius);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(int resId, ImageView iv, int radius) {
        // Here resId itself becomes the placeholder and error image, whereas the String overload
        // above passes 0 for both.
        loadRoundRectangleImageCenterCrop(resId, resId, resId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(String url, int placeholderResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(url, placeholderResId, placeholderResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(int resId, int placeholderResId, ImageView iv, int radius) {
        loadRoundRectangleImageCenterCrop(resId, placeholderResId, placeholderResId, iv, radius);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(String url, int placeholderResId, int errorResId, ImageView iv, int radius) {
        // radius is handed to the transform as given, in whatever unit GlideRoundRectTFCenterCrop
        // expects.
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideRoundRectTFCenterCrop(iv.getContext(), radius));
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(url).apply(options).into(iv);
    }

    @Override
    public void loadRoundRectangleImageCenterCrop(int resId, int placeholderResId, int errorResId, ImageView iv, int radius) {
        RequestOptions options = new RequestOptions().dontAnimate().transform(new GlideRoundRectTFCenterCrop(iv.getContext(), radius));
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).load(resId).apply(options).into(iv);
    }

    @Override
    public void loadGifImage(String url, ImageView iv) {
        loadGifImage(url, 0, 0, iv);
    }

    @Override
    public void loadGifImage(int resId, ImageView iv) {
        loadGifImage(resId, 0, 0, iv);
    }

    @Override
    public void loadGifImage(int resId, int placeholderResId, int errorResId, ImageView iv) {
        // GIFs are center-cropped, and the decoded resource is cached on disk while the memory
        // cache is bypassed. Showing the same GIF again therefore reads from disk rather than from
        // memory.
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .dontAnimate();
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        // asGif decodes the source into an animated GifDrawable that plays inside iv.
        Glide.with(iv.getContext()).asGif().load(resId).apply(options).into(iv);
    }

    @Override
    public void loadGifImage(String url, int placeholderResId, ImageView iv) {
        loadGifImage(url, placeholderResId, placeholderResId, iv);
    }

    @Override
    public void loadGifImage(String url, int placeholderResId, int errorResId, ImageView iv) {
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .dontAnimate();
        if (placeholderResId > 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        Glide.with(iv.getContext()).asGif().load(url).apply(options).into(iv);
    }

    @Override
    public void saveImage(Context context, String url, String dirPath, String fileName, ImageSaveListener listener) {
        // The method returns early, without starting any Glide work, when there is no SD card or
        // the url is empty. Every outcome is reported only through the listener.
        if (!ImgLoaderUtils.isSDCardExsit() || TextUtils.isEmpty(url)) {
            listener.onSaveFail();
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            // downloadOnly at SIZE_ORIGINAL fetches the unmodified source into Glide's cache, and
            // get() blocks until it is done. Glide rejects get() on the main thread; that
            // exception lands in the catch below and is reported as a failure.
            FutureTarget<File> future = Glide.with(context).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File sourceFile = future.get();
            if (sourceFile == null || !sourceFile.exists()) {
                listener.onSaveFail();
                return;
            }
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdir creates only the last directory level. If a parent is missing, opening the
                // output stream below throws and the catch reports the failure.
                file.mkdir();
            }
            // The saved name is fileName followed by whatever ImgLoaderUtils.getPicType returns
            // for the cached file's path.
            File copyFile = new File(file, fileName + ImgLoaderUtils.getPicType(sourceFile.getAbsolutePath()));
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(copyFile);
            // The file is copied in 1 KB chunks. read returns -1 at end of file, so the > 0 test
            // ends the loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            // The broadcast asks the media scanner to index the copied file, using the Uri built
            // by CoreFileProveder.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = CoreFileProveder.getUriForFile(context, copyFile);
            scannerIntent.setData(contentUri);
            context.sendBroadcast(scannerIntent);
            // 通知图库更新
            listener.onSaveSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onSaveFail();
        } finally {
            // Both streams are closed in finally on every path. Close errors are only logged, so
            // they cannot change the outcome already sent to the listener.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so on the main Looper it
            // moves to a new thread. On any other thread it runs inline and blocks the caller. The
            // application context keeps the worker from holding an Activity.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearImageMemoryCache(final Context context) {
        try {
            // Glide's clearMemory must run on the main thread; when called from any other thread
            // this method does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trimMemory(Context context, int level) {
        // level is the system memory-trim level and is forwarded to Glide unchanged. Exceptions
        // here are not caught.
        Glide.get(context).trimMemory(level);
    }

    @Override
    public String getCacheSize(Context context) {
        try {
            // Sums the size of Glide's default photo cache directory and formats it with
            // ImgLoaderUtils. Any exception yields an empty string.
            return ImgLoaderUtils.getFormatSize(ImgLoaderUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public long getCacheSizeByte(Context context) {
        try {
            // Returns the raw byte count of the same directory. It returns 0 on any exception, so
            // callers cannot tell an empty cache from a failure.
            return ImgLoaderUtils.getFolderSize(Glide.getPhotoCacheDir(context.getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Bitmap getImageBitmap(Context context, String url, int width, int height) {
        try {
            // Center-crops the image to width by height. get() blocks until decoding finishes, so
            // this must run off the main thread; any exception returns null.
            RequestOptions options = new RequestOptions().centerCrop();
            FutureTarget<Bitmap> bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(width, height);
            return bitmap.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

/*
 * Shows one image on a preview page and lets the user save it. newInstance puts an ImageItem into
 * the arguments, initData reads it back into mImageItem, and onActivityCreated then uses it. While
 * the original image loads, a thumbnail is shown, taken from a weakly held cached bitmap or loaded
 * by ImgLoader. When the original arrives it replaces the thumbnail and its bitmap is kept in
 * mOriImgBitmap. A long press on the image or on the mask offers "save to album". Saving needs
 * WRITE_EXTERNAL_STORAGE, asked for through AndPermission, after which saveImage writes
 * mOriImgBitmap into the public Pictures folder and asks the media scanner to index it.
 */
package com.iflytek.icola.lib_imgpreview.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.common.ActivityUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class ImageDetailFragment extends BaseMvpFragment {

    /**
     * Bundle key shared by newInstance, which writes the ImageItem, and initData, which reads it
     * back.
     */
    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";

    /**
     * Request code passed when AndPermission opens the app's permission settings screen after a
     * permanent denial.
     */
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    private PhotoView mImageView;// 图片
    /**
     * Thumbnail view layered with mImageView; it is hidden when there is no thumbnail URL and
     * again once the original image has loaded.
     */
    private PhotoView mImageThumb;
    /**
     * Visible only from the original image's load start until it completes or fails.
     */
    private ProgressBar mLoadingBar;
    private ImageItem mImageItem;

    /**
     * Null until the original image's onLoadingComplete sets it; both save paths check it, so
     * saveImage only runs once it is set.
     */
    private Bitmap mOriImgBitmap;

    /**
     * The item goes into the argument Bundle rather than a field, so Android can restore it when
     * it recreates the fragment.
     */
    public static ImageDetailFragment newInstance(ImageItem imageItem) {
        ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_ITEM, imageItem);
        imageDetailFragment.setArguments(args);
        return imageDetailFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_img_preview_fragment_image_detail;
    }

    @Override
    public void initData() {
        // Arguments are null if the fragment was built without newInstance, and mImageItem then
        // stays null.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mImageItem = arguments.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = mRootView.findViewById(R.id.image);
        mImageThumb = mRootView.findViewById(R.id.image_thumb);
        mLoadingBar = mRootView.findViewById(R.id.loading);
    }

    @Override
    public void initEvent() {
        // The try covers only the long-click registration; if it throws, the exception is logged
        // and the tap and mask listeners below are still set up.
        try {
            mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Guards getResources, getChildFragmentManager and the dialogs against running
                    // after the fragment is detached.
                    if (ActivityUtils.isAttached(ImageDetailFragment.this) && getActivity() != null) {
                        // Consumes the long press without showing a menu while the original bitmap
                        // is not loaded yet, so there is nothing to save.
                        if (mOriImgBitmap == null) {
                            return true;
                        }
                        new BottomDialogFragment.Builder()
                                .addDialogItem(new BottomDialogFragment.DialogItem<String>(getResources().getString(R.string.save_pic_video_into_album), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ActivityUtils.isAttached(ImageDetailFragment.this) && getActivity() != null) {
                                            // If already granted, save at once; otherwise ask at
                                            // runtime, and onGranted runs the same saveImage.
                                            if (AndPermission.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                saveImage();
                                            } else {
                                                AndPermission.with(getActivity())
                                                        .runtime()
                                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                        .onGranted(new Action<List<String>>() {
                                                            @Override public void onAction(List<String> data) {
                                                                saveImage();
                                                            }
                                                        }).onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // True when the user chose not to be asked again:
                                                // explain the need and offer the settings screen,
                                                // and here Cancel finishes the hosting activity.
                                                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                                    new CommonAlertDialog.Builder(getActivity())
                                                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                            .setMessage(getResources().getString(R.string.permission_write_read))
                                                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text),
                                                                    new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            getActivity().finish();
                                                                        }
                                                                    }
                                                            )
                                                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    AndPermission.with(getActivity())
                                                                            .runtime()
                                                                            .setting()
                                                                            .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                }
                                                            })
                                                            .build()
                                                            .show();
                                                } else {
                                                    // A plain denial, one that can still be asked again,
                                                    // also closes the hosting activity.
                                                    getActivity().finish();
                                                }
                                            }
                                        }).start();
                                            }
                                        }
                                    }
                                }))
                                .build()
                                .show(getChildFragmentManager(), "BottomDialogFragment");
                        // Returning true marks the long press as handled, so Android does not also
                        // deliver the tap listener's back action.
                        return true;
                    }
                    // When detached, returning false leaves the event unhandled.
                    return false;
                }
            });
        } catch (Exception e) {
            MyLogUtil.e(TAG, "Exception ->" + e);
        }
        // A single tap on the image acts like the back key and leaves the preview.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isAttached(ImageDetailFragment.this) && getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The mask covers the page until the original image loads, and then it is hidden. Its long
        // press always opens the menu, and the bitmap check happens only when the user picks save,
        // where a toast asks them to check the network and retry.
        $(R.id.view_mask).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new BottomDialogFragment.Builder()
                        .addDialogItem(new BottomDialogFragment.DialogItem<String>(getResources().getString(R.string.save_pic_video_into_album), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ActivityUtils.isAttached(ImageDetailFragment.this) && getActivity() != null) {
                                    if (mOriImgBitmap == null) {
                                        showToast("请检查网络，再重试！");
                                        return;
                                    }
                                    if (AndPermission.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        saveImage();
                                    } else {
                                        AndPermission.with(getActivity())
                                                .runtime()
                                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .onGranted(new Action<List<String>>() {
                                                    @Override public void onAction(List<String> data) {
                                                        saveImage();
                                                    }
                                                }).onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                                                    new CommonAlertDialog.Builder(getActivity())
                                                            .setTitle(getResources().getString(R.string.dialog_hint_text))
                                                            .setMessage(getResources().getString(R.string.permission_write_read))
                                                            .setNegativeText(getResources().getString(R.string.dialog_cancel_text),
                                                                    new View.OnClickListener() {
                                                                        // Unlike the image path, Cancel here does nothing,
                                                                        // so the activity stays open.
                                                                        @Override
                                                                        public void onClick(View v) {

                                                                        }
                                                                    }
                                                            )
                                                            .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    AndPermission.with(getActivity())
                                                                            .runtime()
                                                                            .setting()
                                                                            .start(REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                }
                                                            })
                                                            .build()
                                                            .show();
                                                } else {
                                                    // A plain denial still finishes the hosting
                                                    // activity, as in the image path.
                                                    getActivity().finish();
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            }
                        }))
                        .build()
                        .show(getChildFragmentManager(), "BottomDialogFragment");
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both URLs come from mImageItem, so initData must already have filled it.
        String thumbImg = mImageItem.getImageThumb();
        String oriImg = mImageItem.getImageOri();
        // 存在预览图
        if (TextUtils.isEmpty(thumbImg)) {
            mImageThumb.setVisibility(View.GONE);
        } else {
            mImageThumb.setVisibility(View.VISIBLE);
            // A bitmap stored under the thumbnail URL in WeakDataHolder can serve as an instant
            // placeholder; anything else found there is ignored.
            final Object obj = WeakDataHolder.getInstance().getData(thumbImg);
            final Bitmap loadedBitmap = (obj != null && obj instanceof Bitmap) ? (Bitmap) obj : null;
            ImgLoader.INSTANCE.loadImage(thumbImg, mImageThumb, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    // A recycled bitmap can no longer be drawn, so it falls back to the default
                    // loading drawable.
                    if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                        mImageThumb.setImageBitmap(loadedBitmap);
                        // update() makes PhotoView recompute its scale and matrix for the new
                        // drawable; without it the old zoom state would apply.
                        mImageThumb.getAttacher().update();
                    } else {
                        mImageThumb.setImageResource(R.drawable.loading_default);
                    }
                }

                @Override
                public void onLoadingFailed(Exception e) {
                    // On failure, a usable cached bitmap set in onLoadingStarted stays on screen,
                    // and only otherwise is the default shown.
                    if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                        mImageThumb.setImageResource(R.drawable.loading_default); // 加载失败且没有可用的旧图片时，使用默认图
                    }
                }

                @Override
                public void onLoadingComplete(Bitmap loadedBitmap) {
                    mImageThumb.setImageBitmap(loadedBitmap);
                    mImageThumb.getAttacher().update();
                }
            });
        }
        // The original is loaded whether or not a thumbnail exists; only its success enables
        // saving.
        ImgLoader.INSTANCE.loadImage(oriImg, mImageView, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                mLoadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(Bitmap loadedBitmap) {
                // Setting the bitmap before the views change is what lets the long-press menus
                // actually save.
                mOriImgBitmap = loadedBitmap;
                mLoadingBar.setVisibility(View.GONE);
                // Hiding the thumbnail and the mask reveals the original and hands long presses
                // from the mask to mImageView.
                mImageThumb.setVisibility(View.GONE);
                $(R.id.view_mask).setVisibility(View.GONE);
                mImageView.setImageBitmap(loadedBitmap);
                mImageView.getAttacher().update();
            }
        });
    }

    private void saveImage() {
        // The same original URL feeds both the extension and the file name.
        String url =  mImageItem.getImageOri();
        String extension;
        // For web URLs, MimeTypeMap takes the extension from the last path segment; local paths go
        // through FileUtil instead.
        if(StringUtils.isWebUrlString(url)){
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }else{
            extension =  FileUtil.getExtension(url);
        }
        // Only png is kept. Any other value, such as "webp" or an empty extension, becomes "jpg"
        // and the image is written as JPEG.
        boolean isPng = "png".equalsIgnoreCase(extension);
        if(!isPng){
            extension = "jpg";
        }
        // The URL hash plus a random UUID means saving the same image twice gives two distinct
        // files, for example "<md5><uuid>.png", rather than overwriting.
        String fileName = MD5.getMD5Code(url) + UUID.randomUUID() + "." + extension;

        // The shared Pictures directory, so the saved file is visible to gallery apps once
        // scanned.
        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fullFileName = new File(pictureFolder, fileName).getAbsolutePath();

        FileOutputStream fos = null;
        try {
            // Opening the stream throws if the folder or file cannot be created; the catch then
            // shows the failure toast instead.
            fos = new FileOutputStream(fullFileName);
            // Quality 100 is full JPEG quality; PNG is lossless and ignores this value.
            mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            ToastHelper.showToast(getActivity(), "图片已保存至" + pictureFolder.getAbsolutePath() + "文件夹");

            // The media scanner broadcast makes gallery apps index the new file; it is sent only
            // while still attached, because it needs the activity.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(fullFileName));
            intent.setData(uri);
            if (ActivityUtils.isAttached(this) && getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "saveImage Exception!", e);
            ToastHelper.showToast(getActivity(), "图片保存失败！");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

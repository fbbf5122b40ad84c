/*
 * Shows one image full screen in a PhotoView, with a low-resolution thumbnail shown over it until
 * the full image arrives. newInstance packs the arguments, initData copies them into fields,
 * initView binds the views, initEvent attaches the tap, long-press and button listeners, and
 * onActivityCreated starts both image loads. When the original finishes loading, its bitmap is
 * kept in mOriImgBitmap, and that field decides whether rotating and saving can happen. A long
 * press offers to save the bitmap into the public Pictures folder, asking for write-storage
 * permission at runtime when it is missing. onActivityResult records a source path and a corrected
 * path returned for request code 100.
 */
package com.iflytek.icola.lib_common.image_preview.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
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

/**
 * Overrides the base fragment hooks layoutId, initData, initView and initEvent; onActivityCreated
 * dereferences mImageItem and the views, so it needs initData to have found arguments and initView
 * to have bound the views first.
 */
public class PicDetailFragment extends BaseMvpFragment {
    /**
     * Bundle keys written by newInstance and read back in initData; the same constant is used on
     * both sides, so renaming one keeps them in step.
     */
    private static final String EXTRA_IMAGE_ITEM                 = "EXTRA_IMAGE_ITEM";
    private static final String EXTRA_BTN_CONTAINER_VISIBLE      = "isBtnContainerVisible";
    private static final String EXTRA_WORK_ID   = "workId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    /**
     * Request code checked in onActivityResult; results that arrive with any other code fall
     * through to the default branch and change nothing.
     */
    private static final int CORRECT_PICTURE_REQUEST_CODE = 100;

    /**
     * Parcelable item from the arguments; its original address drives the main load and the saved
     * file name, and its thumbnail address drives the placeholder load.
     */
    private ImageItem mImageItem;
    /**
     * Main view for the full-resolution image; it owns the tap-to-close, long-press-to-save and
     * rotation behaviour.
     */
    private PhotoView mImageView;
    /**
     * Placeholder view showing the thumbnail while the original is loading; onLoadingComplete of
     * the main load hides it.
     */
    private PhotoView mImageThumb;
    /**
     * Visible from the start of the original load until it completes or fails.
     */
    private ProgressBar mLoadingBar;
    /**
     * Row holding the check and rotate buttons; initView shows or hides it from
     * isBtnContainerVisible.
     */
    private View mBtnContainer;
    private ImageView mIvCheckPicture,mIvRotatePicture;
    //是否显示底部按钮，默认不显示
    private boolean isBtnContainerVisible = false;
    //原图路径
    private String mOriginalUrl;
    //矫正后图片路径（需要打开矫正功能）
    private String mCorrectUrl;
    //记录旋转角度
    private int mRotateDegree;
    //原始图片bitmap对象
    private Bitmap mOriImgBitmap;
    //作业id
    private String mWorkId;
    //学生id
    private String mStudentId;
    //写权限请求码
    private static final int REQ_CODE_PERMISSION_WRITE_STORAGE = 180;

    /**
     * Everything goes into the argument bundle so the values survive the fragment being
     * re-created; the parameters named with an m prefix are plain locals here, not the fields of
     * the same name.
     */
    public static PicDetailFragment newInstance(ImageItem imageItem, boolean isBtnContainerVisible, String mWorkId,String mStudentId) {
        PicDetailFragment fragment = new PicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMAGE_ITEM, imageItem);
        bundle.putBoolean(EXTRA_BTN_CONTAINER_VISIBLE, isBtnContainerVisible);
        bundle.putString(EXTRA_WORK_ID, mWorkId);
        bundle.putString(EXTRA_STUDENT_ID, mStudentId);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * The ids looked up in initView, initEvent and onActivityCreated (image, image_thumb, loading,
     * btn_container, iv_check, iv_rotate, view_mask) must all exist in this layout.
     */
    @Override
    public int layoutId() {
        return R.layout.phcmn_pic_preview_fragment_image_detail;
    }

    @Override
    public void initData() {
        // Without arguments every field keeps its default, and mImageItem stays null for
        // onActivityCreated to dereference.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImageItem = bundle.getParcelable(EXTRA_IMAGE_ITEM);
            // A missing key reads as false, matching the field's default of hiding the buttons.
            isBtnContainerVisible = bundle.getBoolean(EXTRA_BTN_CONTAINER_VISIBLE, false);
        // Both the corrected path and the original path start as the same original address; only
        // onActivityResult can make them differ later.
        mCorrectUrl = mImageItem.getImageOri();
            mOriginalUrl = mImageItem.getImageOri();
            mWorkId = bundle.getString(EXTRA_WORK_ID);
            mStudentId = bundle.getString(EXTRA_STUDENT_ID);
        }
    }

    @Override
    public void initView() {
        // Views from the inflated layout; the two PhotoViews sit in the same layout, so the
        // thumbnail can cover the main image until it is hidden.
        mImageView = mRootView.findViewById(R.id.image);
        mImageThumb = mRootView.findViewById(R.id.image_thumb);
        mLoadingBar = mRootView.findViewById(R.id.loading);
        mBtnContainer = $(R.id.btn_container);


        mIvCheckPicture = (ImageView) $(R.id.iv_check);
        mIvRotatePicture = (ImageView) $(R.id.iv_rotate);

        // GONE rather than INVISIBLE, so a hidden button row also gives up its space in the
        // layout.
        mBtnContainer.setVisibility(isBtnContainerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置图片旋转90
     */
    public void setPictureRotate(){
        //原图尚未加载完成时无法旋转
        if (mOriImgBitmap == null) {
            // Returning early keeps createBitmap below from being handed a null source, and leaves
            // the angle unchanged.
            return;
        }
        //旋转角度
            mRotateDegree += 90;
        Matrix matrix = new Matrix();
        // The pivot is the view's centre, so with a 1080x1920 view the matrix rotates about (540,
        // 960).
        matrix.postRotate(mRotateDegree,mImageView.getWidth()/2,mImageView.getHeight()/2);
        // createBitmap with a rotation matrix returns a new bitmap sized to the rotated bounds, so
        // an 800x600 source at 90 degrees yields 600x800; the last argument turns bitmap filtering
        // off.
        Bitmap oriBitmap = Bitmap.createBitmap(mOriImgBitmap,0,0,mOriImgBitmap.getWidth(),mOriImgBitmap.getHeight(),matrix,false);
        // Only the displayed bitmap changes; mOriImgBitmap stays unrotated, and saveImage writes
        // that unrotated bitmap.
        mImageView.setImageBitmap(oriBitmap);
        // The attacher recomputes its base scale and bounds for the new drawable size; without
        // this the zoom matrix would still fit the old width and height after a 90-degree turn.
        mImageView.getAttacher().update();
    }

    @Override
    public void initEvent() {
        mIvCheckPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each tap on the rotate button turns the image a further 90 degrees through
        // setPictureRotate.
        mIvRotatePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPictureRotate();
            }
        });

        // A single tap on either PhotoView leaves the screen through the activity's back handling;
        // the null check covers a tap arriving after the fragment has detached.
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        mImageThumb.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        // Any exception thrown while building and registering this listener is logged, and the
        // rest of initEvent still runs.
        try {
            mImageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Before the original has loaded there is no bitmap to save, so the press is
                    // consumed silently and no sheet appears.
                    if (mOriImgBitmap == null) {
                        return true;
                    }
                    // The bottom sheet has a single item, save to album, and is shown through the
                    // child fragment manager so it belongs to this fragment.
                    new BottomDialogFragment.Builder()
                            .addDialogItem(new BottomDialogFragment.DialogItem<>(
                                    getResources().getString(R.string.save_pic_video_into_album),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // When write permission is already held the image is
                                            // saved at once; otherwise a runtime request is made
                                            // and saveImage runs from onGranted.
                                            if (AndPermission.hasPermissions(
                                                    getActivity(),
                                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                                saveImage();
                                            } else {
                                                AndPermission.with(getActivity())
                                                        .runtime()
                                                        .permission(
                                                                "android.permission.WRITE_EXTERNAL_STORAGE")
                                                        .onGranted(
                                                                new Action<List<String>>() {
                                                                    @Override
                                                                    public void onAction(
                                                                            List<String> data) {
                                                                        saveImage();
                                                                    }
                                                                })
                                                        .onDenied(
                                                                new Action<List<String>>() {
                                                                    @Override
                                                                    public void onAction(
                                                                            List<String> data) {
                                                                        // This is true once the user has refused with "don't
                                                                        // ask again"; then only the system settings screen
                                                                        // can grant the permission, so the dialog offers to
                                                                        // open it.
                                                                        if (AndPermission.hasAlwaysDeniedPermission(
                                                                                getActivity(),
                                                                                data)) {
                                                                            new CommonAlertDialog.Builder(
                                                                                    getActivity())
                                                                                    .setTitle(
                                                                                            getResources()
                                                                                                    .getString(
                                                                                                            R
                                                                                                                    .string
                                                                                                                    .dialog_hint_text))
                                                                                    .setMessage(
                                                                                            getResources()
                                                                                                    .getString(
                                                                                                            R
                                                                                                                    .string
                                                                                                                    .permission_write_read))
                                                                                    .setNegativeText(
                                                                                            getResources()
                                                                                                    .getString(
                                                                                                            R
                                                                                                                    .string
                                                                                                                    .dialog_cancel_text),
                                                                                            new View
                                                                                                    .OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(
                                                                                                        View
                                                                                                                v) {
                                                                                                    // Cancelling the settings prompt here closes the
                                                                                                    // whole hosting activity, not only the dialog.
                                                                                                    getActivity()
                                                                                                            .finish();
                                                                                                }
                                                                                            })
                                                                                    .setPositiveText(
                                                                                            getResources()
                                                                                                    .getString(
                                                                                                            R
                                                                                                                    .string
                                                                                                                    .dialog_confirm_text),
                                                                                            new View
                                                                                                    .OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(
                                                                                                        View
                                                                                                                v) {
                                                                                                    // Opens the app's permission settings with code 180;
                                                                                                    // onActivityResult only acts on code 100, so coming
                                                                                                    // back from settings does not repeat the save by
                                                                                                    // itself.
                                                                                                    AndPermission.with(
                                                                                                            getActivity())
                                                                                                            .runtime()
                                                                                                            .setting()
                                                                                                            .start(
                                                                                                                    REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                                                }
                                                                                            })
                                                                                    .build().show();
                                                                        } else {
                                                                            // A plain refusal, where the system may still ask
                                                                            // again, also finishes the hosting activity.
                                                                            getActivity()
                                                                                    .finish();
                                                                        }
                                                                    }
                                                                })
                                                        .start();
                                            }
                                        }
                                    }))
                            .build()
                            .show(getChildFragmentManager(), "BottomDialogFragment");
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }catch (Exception e)
        {
            MyLogUtil.e(TAG,"Exception ->" +e);
        }

        // The mask covers the image only until the original loads; unlike the image's handler, the
        // sheet here always opens and the loaded-bitmap check moves into the item's click.
        $(R.id.view_mask).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                new BottomDialogFragment.Builder()
                        .addDialogItem(new BottomDialogFragment.DialogItem<>(
                                getResources().getString(R.string.save_pic_video_into_album),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saving before the original has loaded (for example after
                                        // a failed download) shows a toast instead, because
                                        // saveImage compresses mOriImgBitmap.
                                        if(mOriImgBitmap == null){
                                            showToast("请检查网络，再重试！");
                                            return;
                                        }
                                        // Same permission flow as on the image: save at once when
                                        // allowed, otherwise request at runtime and save when
                                        // granted.
                                        if (AndPermission.hasPermissions(
                                                getActivity(),
                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                            saveImage();
                                        } else {
                                            AndPermission.with(getActivity())
                                                    .runtime()
                                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                                    .onGranted(
                                                            new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(
                                                                        List<String> data) {
                                                                    saveImage();
                                                                }
                                                            })
                                                    .onDenied(
                                                            new Action<List<String>>() {
                                                                @Override
                                                                public void onAction(List<String> data) {
                                                                    // As above, settings are offered only after a
                                                                    // permanent refusal.
                                                                    if (AndPermission.hasAlwaysDeniedPermission(
                                                                            getActivity(),
                                                                            data)) {
                                                                        new CommonAlertDialog.Builder(
                                                                                getActivity())
                                                                                .setTitle(
                                                                                        getResources()
                                                                                                .getString(
                                                                                                        R
                                                                                                                .string
                                                                                                                .dialog_hint_text))
                                                                                .setMessage(
                                                                                        getResources()
                                                                                                .getString(
                                                                                                        R
                                                                                                                .string
                                                                                                                .permission_write_read))
                                                                                .setNegativeText(
                                                                                        getResources()
                                                                                                .getString(
                                                                                                        R
                                                                                                                .string
                                                                                                                .dialog_cancel_text),
                                                                                        new View
                                                                                                .OnClickListener() {
                                                                                            // In this flow the cancel action runs no code,
                                                                                            // whereas the image's long-press flow finishes the
                                                                                            // activity on cancel.
                                                                                            @Override
                                                                                            public void onClick(
                                                                                                    View
                                                                                                            v) {
                                                                                            }
                                                                                        })
                                                                                .setPositiveText(
                                                                                        getResources()
                                                                                                .getString(
                                                                                                        R
                                                                                                                .string
                                                                                                                .dialog_confirm_text),
                                                                                        new View
                                                                                                .OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(
                                                                                                    View
                                                                                                            v) {
                                                                                                // Same settings launch with code 180 as in the image
                                                                                                // handler.
                                                                                                AndPermission.with(
                                                                                                        getActivity())
                                                                                                        .runtime()
                                                                                                        .setting()
                                                                                                        .start(
                                                                                                                REQ_CODE_PERMISSION_WRITE_STORAGE);
                                                                                            }
                                                                                        })
                                                                                .build().show();
                                                                    } else {
                                                                        // A plain refusal finishes the hosting activity, as
                                                                        // in the image handler.
                                                                        getActivity()
                                                                                .finish();
                                                                    }
                                                                }
                                                            })
                                                    .start();

                                        }
                                    }
                                }))
                        .build()
                        .show(getChildFragmentManager(), "BottomDialogFragment");
                // Consumes the long press so no click follows.
                return true;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Thumbnail and original addresses are read here because the loads start only once views
        // and arguments are both in place.
        String url = mImageItem.getImageThumb();
        final String preUrl = mImageItem.getImageOri();
        // With no thumbnail address the placeholder view is hidden and only the loading bar marks
        // the wait.
        if (TextUtils.isEmpty(url)) {
            mImageThumb.setVisibility(View.GONE);
        } else {
            mImageThumb.setVisibility(View.VISIBLE);
            // WeakDataHolder is keyed by the thumbnail address, so a bitmap another screen has
            // already put under that address can be shown at once.
            Object data = WeakDataHolder.getInstance().getData(url);
            // cache 真实的bitmap对象,以便在缩略图缓存不存在的情况下快速显示
            final Bitmap loadedBitmap = data != null && data instanceof Bitmap ? (Bitmap) data : null;


            // The loader still runs even when a cached bitmap was found, and its own result
            // replaces the cached one on completion.
            ImgLoader.INSTANCE.loadImage(url, mImageThumb,
                new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted() {
                        // A recycled bitmap cannot be drawn, so a recycled cache entry falls back
                        // to the default loading drawable like a missing one.
                        if(loadedBitmap != null && !loadedBitmap.isRecycled()) {
                            mImageThumb.setImageBitmap(loadedBitmap);
                            mImageThumb.getAttacher().update();
                        }else{
                            mImageThumb.setImageResource(R.drawable.loading_default);
                        }


                    }

                    @Override
                    public void onLoadingFailed(Exception e) {
                        // On failure a usable cached bitmap stays on screen; only without one is
                        // the default drawable shown.
                        if(loadedBitmap == null || loadedBitmap.isRecycled()) {
                            mImageThumb.setImageResource(R.drawable.loading_default);
                        }
                    }

                    @Override
                    public void onLoadingComplete(Bitmap bitmap) {
                        // The attacher update makes the PhotoView fit its zoom to the newly loaded
                        // bitmap's size.
                        mImageThumb.setImageBitmap(bitmap);
                        mImageThumb.getAttacher().update();
                    }
                });

        }

        // The original load runs independently of the thumbnail load, and the two may complete in
        // either order.
        ImgLoader.INSTANCE.loadImage(preUrl, mImageView,
            new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    // Bar shown at start; onLoadingFailed and onLoadingComplete both hide it.
                    mLoadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(Exception e) {
                    // After a failure mOriImgBitmap stays null, so rotation and saving stay
                    // blocked and the thumbnail and mask stay visible.
                    mLoadingBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    // Storing the bitmap here is what makes rotation and saving possible from now
                    // on.
                    mOriImgBitmap = bitmap;
                    mLoadingBar.setVisibility(View.GONE);
                    // Hiding the thumbnail and the mask reveals the main view; from here on long
                    // presses reach the image's handler instead of the mask's.
                    mImageThumb.setVisibility(View.GONE);
                    $(R.id.view_mask).setVisibility(View.GONE);
                    mImageView.setImageBitmap(bitmap);
                    // Updates the attacher so zoom and bounds fit the loaded bitmap.
                    mImageView.getAttacher().update();

                }
            });

    }

    /**
     * 保存bitmap到相册
     */
    private void saveImage()
    {
        // The name and format come from the original address, not from any path that
        // onActivityResult may have stored.
        String url = mImageItem.getImageOri();
        String ext = "";
        // Web addresses take their extension from the URL, and local paths take it from the file
        // name.
        if (StringUtils.isWebUrlString(url)) {
            ext = MimeTypeMap.getFileExtensionFromUrl(url);
        } else {
            ext = FileUtil.getExtension(url);
        }
        // Anything other than png, including an empty extension, becomes jpg: "a.webp" saves as a
        // .jpg JPEG, and "b.PNG" stays a PNG.
        boolean isPng = "png".equalsIgnoreCase(ext);
        if (!isPng) {
            ext = "jpg";
        }
        // The MD5 of the address plus a random UUID means saving the same image twice gives two
        // separate files, never an overwrite.
        String fileName =
                MD5.getMD5Code(url) + UUID.randomUUID() + "." + ext;
        // Files go into the shared external Pictures directory; the directory's path is also shown
        // in the success toast.
        File dir =
                Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
        File outFile = new File(dir, fileName);
        String filePath = outFile.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            // Opening the stream throws when the file cannot be created, which lands in the catch
            // below and shows the failure toast.
            fos = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG setting; for PNG, which is lossless, Android ignores
            // the quality value.
            mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            // The success toast does not depend on the boolean that compress returns; it is shown
            // whenever no exception was thrown.
            ToastHelper.showToast(getActivity(), "图片已保存至"+dir.getAbsolutePath()+"文件夹");
            // The media-scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            // Any exception, from creating the file to sending the broadcast, is logged and
            // reported with a failure toast.
            MyLogUtil.e(TAG,"saveImage Exception!",e);
            ToastHelper.showToast(getActivity(), "图片保存失败！");
        } finally {
            // The stream is closed on every path, and a failure while closing only prints a stack
            // trace.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so both paths keep their current values.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case CORRECT_PICTURE_REQUEST_CODE:
                // A null intent also keeps the current paths.
                if(data != null){
                    //原图路径
                    mOriginalUrl = data.getStringExtra("key_image_source_path");
                    //矫正后图片路径
                    mCorrectUrl = data.getStringExtra("key_image_path");
                }
                break;
            default:
                break;
        }
    }
}

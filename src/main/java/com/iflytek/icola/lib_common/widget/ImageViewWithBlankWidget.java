/*
 * Shows a remote picture at a caller-given size, with a placeholder view of the same size
 * displayed while the image loads through ImgLoader. The constructors inflate a layout holding the
 * image and placeholder views, then later reset this widget's own size to wrap its content. Each
 * setData call sizes both child views, then either loads the URL or, for some file types, shows a
 * fixed drawable at a fixed size. The URL stored as a tag on the image view decides whether a
 * finished load may still draw, so a reused widget only displays its latest request.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.base.utils.DensityUtil;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.listener.OnLoadCompleteListener;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;

/**
 * 带占位符的 ImageView
 */
public class ImageViewWithBlankWidget extends RelativeLayout {
    /**
     * Carries the requested URL as a tag under R.id.iv_image; a null tag means a fixed drawable is
     * showing.
     */
    private ImageView mIvImage;
    private View mBlankView;

    public ImageViewWithBlankWidget(Context context) {
        super(context);
        init(context);
    }

    public ImageViewWithBlankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_image_view_with_blank, this);
        // Deferred with post because this view's layout params are only assigned by its parent
        // after construction, so reading them here could return null.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
        });
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mBlankView = findViewById(R.id.blank_view);
    }

    /**
     * Delegates to the inner ImageView's maximum height, unlike getMaxWidth, which is derived from
     * the screen.
     */
    public int getMaxHeight() {
        return mIvImage.getMaxHeight();
    }

    public int getMaxWidth() {
        // Screen width less the dimen_60 resource, independent of this view's own measured size.
        return TDevice.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dimen_60);
    }

    /**
     * Sizes the image and placeholder to imgWidth by imgHeight in pixels before loading, so the
     * placeholder fills the final area; the completion listener, if given, receives the URL and
     * bitmap.
     */
    public void setData(int imgWidth, int imgHeight, final String picUrl, final OnLoadCompleteListener onLoadCompleteListener) {
        ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mIvImage.setLayoutParams(layoutParams);
        layoutParams = mBlankView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mBlankView.setLayoutParams(layoutParams);

        ImgLoader.INSTANCE.loadImage(picUrl, mIvImage, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                // The placeholder shows and the image hides until a matching load completes; the
                // tag records which URL this widget now expects.
                mBlankView.setVisibility(VISIBLE);
                mIvImage.setVisibility(GONE);
                mIvImage.setTag(R.id.iv_image, picUrl);
            }

            @Override
            public void onLoadingFailed(Exception e) {
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // A bitmap whose url no longer matches the tag is neither drawn nor shown, but the
                // listener still fires.
                if (TextUtils.equals((String) mIvImage.getTag(R.id.iv_image), picUrl)) {
                    mIvImage.setImageBitmap(bitmap);
                    mBlankView.setVisibility(GONE);
                    mIvImage.setVisibility(VISIBLE);
                }
                if (onLoadCompleteListener != null)
                    onLoadCompleteListener.onLoadComplete(picUrl, bitmap);
            }
        });

    }

    /**
     * Same as the four-argument setData, except that file types 1, 2, 4 and 5 get a fixed 228 by
     * 170 dp size and a local drawable instead of a load; every other type loads picUrl.
     */
    public void setData(int imgWidth, int imgHeight, final String picUrl, int fileType, final OnLoadCompleteListener onLoadCompleteListener) {
        ViewGroup.LayoutParams layoutParams = mIvImage.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mIvImage.setLayoutParams(layoutParams);
        //这几种文件类型使用固定尺寸
        if (fileType == 1 || fileType == 2
                || fileType == 4 || fileType == 5) {
            // Reuses the params object just applied, overwriting the caller's size for these
            // types.
            layoutParams.width = DensityUtil.dip2px(getContext(), 228);
            layoutParams.height = DensityUtil.dip2px(getContext(), 170);
            mIvImage.setLayoutParams(layoutParams);
        }
        layoutParams = mBlankView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        mBlankView.setLayoutParams(layoutParams);
        if (fileType == 1 || fileType == 2
                || fileType == 4 || fileType == 5) {
            layoutParams.width = DensityUtil.dip2px(getContext(), 228);
            layoutParams.height = DensityUtil.dip2px(getContext(), 170);
            mBlankView.setLayoutParams(layoutParams);
        }

        //根据条件判断使用默认图片还是 加载真实图片
        if (fileType == 1 || fileType == 2) {
            mIvImage.setVisibility(VISIBLE);
            mIvImage.setImageResource(R.drawable.video_transcode);
            // Clearing the tag makes any still-pending load for an earlier non-null URL fail the
            // tag check, so it cannot replace this drawable.
            mIvImage.setTag(R.id.iv_image, null);
            mBlankView.setVisibility(GONE);
        } else if (fileType == 4 || fileType == 5) {
            mIvImage.setVisibility(VISIBLE);
            mIvImage.setImageResource(R.drawable.video_load_error);
            mIvImage.setTag(R.id.iv_image, null);
            mBlankView.setVisibility(GONE);
        } else {
            ImgLoader.INSTANCE.loadImage(picUrl, mIvImage, new ImageLoadListener() {
                @Override
                public void onLoadingStarted() {
                    mBlankView.setVisibility(VISIBLE);
                    mIvImage.setVisibility(GONE);
                    mIvImage.setTag(R.id.iv_image, picUrl);
                }

                @Override
                public void onLoadingFailed(Exception e) {
                }

                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    if (TextUtils.equals((String) mIvImage.getTag(R.id.iv_image), picUrl)) {
                        mIvImage.setImageBitmap(bitmap);
                        mBlankView.setVisibility(GONE);
                        mIvImage.setVisibility(VISIBLE);
                    }
                    if (onLoadCompleteListener != null)
                        onLoadCompleteListener.onLoadComplete(picUrl, bitmap);
                }
            });
        }

    }
}

/*
 * RelativeLayout that inflates an image view and a blank view from a fixed layout. setData hides
 * the blank view, then asks ImgLoader to load the given URL into the image with rounded corners
 * whose radius comes from a dimension resource. The same blank drawable fills both drawable
 * arguments of the loader. Only a successful load reaches the caller's listener, with the
 * requested URL and the bitmap.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.listener.OnLoadCompleteListener;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;

/**
 * 适用于展示不规则图片,比图片小,所以需要加空白view边距
 */
public class SquareImageViewWithBlankWidget extends RelativeLayout {

    private ImageView mIvImage;

    private View mBlankView;

    public SquareImageViewWithBlankWidget(Context context) {
        super(context);
        init(context);
    }

    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareImageViewWithBlankWidget(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        // This four-argument super constructor exists only from API 21, which is why the
        // constructor is marked with TargetApi.
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_square_image_view_with_blank, this);
        mIvImage = findViewById(R.id.iv_image);
        mBlankView = findViewById(R.id.blank_view);
    }

    public void setData(final String url, final OnLoadCompleteListener loadCompleteListener) {
        // Hidden on every call; nothing in this class makes it visible again.
        mBlankView.setVisibility(GONE);
        // The cast to int drops any fractional part of the dimension.
        int radius = (int) CommonUtils.getDimen(getContext(), R.dimen.dimen_12);
        ImgLoader.INSTANCE
                .loadRoundCornorImage(url, R.drawable.bg_blank, R.drawable.bg_blank, mIvImage,
                        radius, new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted() {
                            }

                            // Failures are ignored, so the listener never hears of them and cannot
                            // tell a failure from a load still in progress.
                            @Override
                            public void onLoadingFailed(Exception e) {
                            }

                            @Override
                            public void onLoadingComplete(Bitmap bitmap) {
                                // A null listener is allowed; the load still runs.
                                if (loadCompleteListener != null) {
                                    // Passes the url captured when setData was called, not the one
                                    // from any later call.
                                    loadCompleteListener.onLoadComplete(url, bitmap);
                                }
                            }
                        });
    }
}

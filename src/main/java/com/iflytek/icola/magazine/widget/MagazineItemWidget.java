/*
 * A card view that inflates a layout holding an image, a time label and a placeholder view, then
 * fills them through setData. setData starts an asynchronous image load and sets the formatted
 * time right away. The loader callbacks switch between the placeholder and the image. A URL stored
 * as a tag on the image view lets a finished load check that it still belongs to the latest
 * setData call, so a reused widget does not show a stale image.
 */
package com.iflytek.icola.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;

public class MagazineItemWidget extends FrameLayout {
    private ImageView mIvMagazine;
    private TextView  mTvTime;
    private View mBlankView;

    public MagazineItemWidget(Context context) {
        this(context, null);
    }

    public MagazineItemWidget(Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The shorter constructors chain into this one, so the layout is inflated and the views are
     * looked up exactly once per widget.
     */
    public MagazineItemWidget(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to the widget,
        // and the findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_colorful_magazine_layout, this);
        mIvMagazine = (ImageView) findViewById(R.id.iv_magazine);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBlankView = findViewById(R.id.blank_view);
    }

    /**
     * imageUrl is final because the listener captures it to compare against the tag. time goes
     * straight to TimeUtil and does not wait for the image.
     */
    public void setData(final String imageUrl, long time) {
        ImgLoader.INSTANCE.loadImage(imageUrl, mIvMagazine, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mBlankView.setVisibility(VISIBLE);
                mIvMagazine.setVisibility(GONE);
                mIvMagazine.setTag(R.id.iv_magazine, imageUrl);
            }

            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                // The bitmap is applied and shown only if no newer setData has replaced the tag.
                if (TextUtils.equals((String) mIvMagazine.getTag(R.id.iv_magazine), imageUrl)) {
                    mIvMagazine.setImageBitmap(bitmap);
                    mBlankView.setVisibility(GONE);
                    mIvMagazine.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(Exception e) {
            }
        });
        mTvTime.setText(TimeUtil.getFormatSubmitTime(time));
    }
}

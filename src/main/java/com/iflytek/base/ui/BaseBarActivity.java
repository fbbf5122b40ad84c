/*
 * Screens with a shared title bar. getLayoutId is fixed to the base layout, and initView finds the
 * bar's back icon, title, left text and right-side buttons, then inflates the subclass's
 * getContainerLayoutId layout into the content frame. Helpers show or hide parts of the bar, set
 * texts and colors, and load icons either from an inline base64 PNG string or through the image
 * loader. The back icon finishes the activity, and the other bar views are wired to onClick so
 * that subclasses overriding it can handle them.
 */
package com.iflytek.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.ui.mvp.BaseMvpActivity;
import com.iflytek.base.ui.mvp.BasePresenter;
import com.iflytek.base.utils.ImageCodeUtils;
import com.iflytek.base.utils.StringUtils;

public abstract class BaseBarActivity<T extends BasePresenter> extends BaseMvpActivity<T> {

    protected TextView mTextView;
    protected Toolbar toolbar;
    protected ImageView ivLeftBack;
    protected ImageView ivRightPlus; //加号搜索啥玩意的
    protected ImageView ivRightSift; //筛选

    protected TextView tvRightOption;
    protected TextView tvRightOperate;
    protected TextView tvLeftText;

    protected RelativeLayout rlRight;  //最右边的布局

    protected abstract int getContainerLayoutId();

    private FrameLayout flContainer;

    @Override
    public int getLayoutId() {
        // Subclasses supply their content through getContainerLayoutId instead, because this
        // layout holds the bar and the frame that content is placed in.
        return R.layout.base_activity;
    }

    @Override
    public void initView() {
        toolbar = $(R.id.base_toolbar);
        ivLeftBack = $(R.id.base_header_back_icon);
        ivLeftBack.setOnClickListener(this);
        tvLeftText = $(R.id.base_header_back_text);
        mTextView = $(R.id.base_header_title_txt);
        rlRight = $(R.id.base_header_extra_ll);
        tvRightOption = $(R.id.base_header_extra_option);
        tvRightOption.setOnClickListener(this);
        tvRightOperate = $(R.id.base_header_tweet_text_operate);
        tvRightOperate.setOnClickListener(this);
        ivRightPlus = $(R.id.base_header_plus);
        ivRightPlus.setOnClickListener(this);
        ivRightSift = $(R.id.base_header_sift);
        ivRightSift.setOnClickListener(this);
        flContainer = $(R.id.base_fl_container);
        // A zero id leaves the frame as the base layout defines it; otherwise its children are
        // replaced by the inflated subclass view.
        if (getContainerLayoutId() != 0) {
            View subView = View.inflate(this, getContainerLayoutId(), null);
            if (null != subView) {
                flContainer.removeAllViews();
                flContainer.addView(subView);
            }
        }
        // Called again now that views are found, because this override needs toolbar, which is
        // still null when BaseActivity.onCreate first calls it right after setContentView.
        initImmersionBar();
    }

    @Override
    protected void initImmersionBar() {
        // titleBar(toolbar) has ImmersionBar pad the toolbar below the status bar, in place of the
        // fitsSystemWindows setting used by the base version.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
    }

    public void setLeftIcon(ImageView iv, String iconUrl, boolean visible) {
        if (!visible) {
            iv.setVisibility(View.GONE);
            return;
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(iconUrl)) {
            // A string that contains the PNG data prefix is decoded locally; anything else,
            // including other data URI types, goes to the image loader.
            if (iconUrl.contains("data:image/png;base64,")) {
                Drawable drawable = ImageCodeUtils.getInstance().getDrawableFromStream(iconUrl);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    iv.setImageDrawable(drawable);
                } else {
                    // Decoding returned null here, so the view gets a null drawable, which clears
                    // any earlier image.
                    iv.setImageDrawable(drawable);
                }
            } else {
                ImageLoader.INSTANCE.loadImage(iconUrl, iv);
            }
        }
    }

    protected void setHeaderText(TextView textView, String text, String color, boolean visible) {
        if (!visible) {
            textView.setVisibility(View.GONE);
            return;
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        // Empty text keeps whatever the view already shows.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse.
        if (!StringUtils.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    protected void setHeaderTitle(String text) {
        setHeaderTitle(text, null);
    }

    protected void setHeaderTitle(int strId) {
        // getString throws if strId is not a string resource.
        String title = getResources().getString(strId);
        setHeaderTitle(title, null);
    }

    protected void setHeaderTitle(String text, String color) {
        // Text and color are applied independently, so a null text still lets a color be set; the
        // null check on mTextView covers calls made before initView.
        if (null != mTextView && !TextUtils.isEmpty(text))
            mTextView.setText(text);
        if (null != mTextView && !TextUtils.isEmpty(color)) {
            mTextView.setTextColor(Color.parseColor(color));
        }
    }

    @SuppressLint("ResourceType")
    protected void setHeaderParam(String bgColor) {
        if (null != toolbar && !TextUtils.isEmpty(bgColor)) {
            // The same string colors the toolbar and is passed to ImmersionBar for the status bar,
            // so both show the same color.
            int value = Color.parseColor(bgColor);
            toolbar.setBackgroundColor(value);
            ImmersionBar.with(this)
                    .statusBarColor(bgColor)
                    .init();
        }
    }

    /**
     * toolbar is set only in initView, so this must not be called before it.
     */
    protected void showHeaderView(boolean show) {
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; taps on the right-side buttons reach this method too and
        // are ignored unless a subclass overrides it.
        if (view.getId() == R.id.base_header_back_icon) {
            finish();
        }
    }

    @Override
    public T createPresenter() {
        // Returns no presenter; subclasses that need one override this.
        return null;
    }

    @Override
    public Context getContext() {
        return BaseBarActivity.this;
    }
}

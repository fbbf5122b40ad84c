/*
 * Displays one written character: its pinyin above an image taken either from an in-memory bitmap
 * or from a URL, plus a status badge for changed or erroneous characters. All constructors chain
 * to the four-argument one, which inflates the layout and binds the views before any updateData
 * call.
 */
package com.iflytek.icola.listener_write.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;

public class WordView extends LinearLayout {
    private TextView tv_word_pinyin;
    private ImageView iv_word;
    private ImageView iv_word_status;

    public WordView(Context context) {
        this(context, null);
    }

    public WordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        // Setting a listener, even an empty one, makes the view clickable, so taps are consumed
        // here instead of reaching the parent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    void init() {
        inflate(getContext(), R.layout.view_word_item, this);
        tv_word_pinyin = findViewById(R.id.tv_word_pinyin);
        iv_word = findViewById(R.id.iv_word);
        iv_word_status = findViewById(R.id.iv_word_status);
    }


    public void updateData(String pinyin, String word_url, Bitmap word_bitmap, int error_times, boolean is_change) {
        // Null or empty pinyin hides the pinyin line rather than showing blank text.
        if (!TextUtils.isEmpty(pinyin)) {
            tv_word_pinyin.setText(pinyin);
            tv_word_pinyin.setVisibility(View.VISIBLE);
        } else {
            tv_word_pinyin.setVisibility(View.GONE);
        }
        // A local bitmap takes priority over the URL; the URL is passed through
        // CommonUtils.getFsUrl before the image loader fetches it.
        if (word_bitmap != null) {
            iv_word.setImageBitmap(word_bitmap);
        } else {
            ImageLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(word_url,true),iv_word);
        }
        // The changed badge takes priority over the error badge; with neither, the badge
        // background is left as it was.
        if (is_change) {
            iv_word_status.setBackgroundResource(R.drawable.word_change);
        } else if (error_times > 0) {
            iv_word_status.setBackgroundResource(R.drawable.word_error);
        }

    }

    /**
     * Sets the changed badge regardless of the error count.
     */
    public void changeStatus() {
        iv_word_status.setBackgroundResource(R.drawable.word_change);
    }
}

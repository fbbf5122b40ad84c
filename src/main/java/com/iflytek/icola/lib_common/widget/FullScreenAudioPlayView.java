/*
 * Full-screen variant of AudioPlayView that swaps in its own layout and large play and pause icons
 * through the base class's resource hooks. It adds a text view for the audio's name, which is
 * filled together with the base duration and path data.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.common.R;
import com.iflytek.speech.media.AudioPlayView;

/**
 * 全屏的播放控件
 **/
public class FullScreenAudioPlayView extends AudioPlayView {
    /**
     * Set only in initUI, so the three-argument initData needs initUI to have run first.
     */
    private TextView mTvAudioName;
    public FullScreenAudioPlayView(@NonNull Context context) {
        super(context);
    }

    public FullScreenAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenAudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int layoutId() {
        return R.layout.phcmn_view_full_screen_audio_play;
    }

    @Override
    protected int playResId() {
        return R.drawable.icon_audio_play_big;
    }

    @Override
    protected int pauseResId() {
        return R.drawable.icon_audio_pause_big;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvAudioName = findViewById(R.id.tv_audio_name);
    }

    /**
     * Passes duration and path to the base two-argument initData, then shows the name in the added
     * text view.
     */
    public void initData(long duration, @NonNull String audioPath, String audioName) {
        initData(duration, audioPath);
        mTvAudioName.setText(audioName);
    }
}

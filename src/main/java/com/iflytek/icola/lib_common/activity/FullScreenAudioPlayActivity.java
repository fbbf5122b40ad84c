/*
 * Plays one audio clip on a full screen. start puts the duration, source and name into the extras,
 * initData reads them back, and initView passes them to FullScreenAudioPlayView. The view's delete
 * button closes the activity, and onPause pauses the audio whenever the activity goes into the
 * background.
 */
package com.iflytek.icola.lib_common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.FullScreenAudioPlayView;
import com.iflytek.speech.media.AudioPlayView;

public class FullScreenAudioPlayActivity extends CommonBaseMvpActivity {
    private static final String EXTRA_DURATION = "duration";
    private static final String EXTRA_SOURCE_DATA = "sourceData";
    private static final String EXTRA_AUDIO_NAME = "audioName";

    private long mDuration;
    private String mSourceData;
    private String mAudioName;
    private FullScreenAudioPlayView mFullScreenAudioPlayView;

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_full_screen_audio_play;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing duration extra becomes 0.
            mDuration = intent.getLongExtra(EXTRA_DURATION, 0);
            mSourceData = intent.getStringExtra(EXTRA_SOURCE_DATA);
            mAudioName = intent.getStringExtra(EXTRA_AUDIO_NAME);
        }
    }

    @Override
    public void initView() {
        mFullScreenAudioPlayView = $(R.id.audio_play_view);

        // The delete action simply closes this screen.
        mFullScreenAudioPlayView.setDeleteAudioPlayViewClickListener(new AudioPlayView.IDeleteAudioPlayViewClickListener() {
            @Override
            public void onDeleteAudioPlayViewClicked(View v, AudioPlayView audioPlayView) {
                finish();
            }
        });
        // Called after the listener is set, so the view starts with its delete callback already in
        // place.
        mFullScreenAudioPlayView.initData(mDuration, mSourceData, mAudioName);
    }

    /**
     * sourceData must be non-null. audioName may be null.
     */
    public static void start(Context context, long duration, @NonNull String sourceData, String audioName) {
        Intent intent = new Intent(context, FullScreenAudioPlayActivity.class);
        intent.putExtra(EXTRA_DURATION, duration);
        intent.putExtra(EXTRA_SOURCE_DATA, sourceData);
        intent.putExtra(EXTRA_AUDIO_NAME, audioName);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Depends on initView having set the view, which happens before the activity can pause.
        mFullScreenAudioPlayView.pauseAudio();
    }
}

/*
 * Builds a player view in three layers: a texture surface, a cover picture and a play/pause
 * button. onStartClicked turns the current state into a pause, a resume or a fresh prepare on the
 * shared engine. The engine reports back through JZMediaManager, which calls setState. setState
 * shows or hides the cover, shows the button and calls the subclass hook. Only one view owns the
 * playback, as manager.currentJzvd, and starting another view releases the one that owned it
 * before.
 */
package com.iflytek.icola.primary.lib_video_play.cn_jzd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.icola.student.R;

/**
 * A video player view: the video's surface, a cover picture until it plays and a play/pause
 * button. The statics act on the one playback in progress (JZMediaManager); there is no
 * full-screen mode, so backPress never consumes the key.
 */
public abstract class Jzvd extends FrameLayout {
    /**
     * State values are compared for equality only; 2 and 4 are not used.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /**
     * Milliseconds before the play button hides while a video plays.
     */
    private static final long DISMISS_CONTROL_DELAY = 2500;

    /** Whether to resume a video where it was left; positions are not kept here either way. */
    public static boolean SAVE_PROGRESS = true;

    public int currentState = CURRENT_STATE_NORMAL;
    public JZDataSource jzDataSource;
    public ImageView startButton;
    public ImageView thumbImageView;
    public FrameLayout textureViewContainer;
    /**
     * Non-null only while the texture is available; it is handed to prepare, so a tap before then
     * prepares with no picture.
     */
    private Surface mSurface;
    /**
     * Checks the state when it runs, so a pause in the meantime keeps the button in view.
     */
    private final Runnable mDismissControl = () -> {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setVisibility(GONE);
        }
    };

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureViewContainer = new FrameLayout(context);
        // Children are added in z order: the video at the bottom, the cover over it and the button
        // on top.
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Returning true lets the TextureView free its SurfaceTexture once this Surface is
                // released.
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(R.drawable.ic_video_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> onStartClicked());
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource dataSource, int screen) {
        // Returns the view to NORMAL, with the cover and button showing, but leaves the engine
        // untouched.
        jzDataSource = dataSource;
        setState(CURRENT_STATE_NORMAL);
    }

    /** Plays from the start, pauses or resumes, by the state. */
    protected void onStartClicked() {
        JZMediaManager manager = JZMediaManager.instance();
        // A tap with no address in range does nothing.
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            return;
        }
        // PLAYING pauses. PAUSE on the owning view resumes. Every other case starts over from the
        // beginning: NORMAL, PREPARING, AUTO_COMPLETE, ERROR, or a PAUSE on a view that no longer
        // owns the playback. So a tap after the video ends plays it again from the start.
        if (currentState == CURRENT_STATE_PLAYING) {
            manager.jzMediaInterface.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE && manager.currentJzvd == this) {
            manager.jzMediaInterface.start();
            setState(CURRENT_STATE_PLAYING);
        } else {
            // Releasing resets the other view to NORMAL. When this view already owns the playback,
            // prepare frees the old player by itself.
            if (manager.currentJzvd != null && manager.currentJzvd != this) {
                manager.releaseMediaPlayer();
            }
            // Must come before prepare, because the engine's context and its state reports both go
            // through currentJzvd.
            manager.currentJzvd = this;
            manager.jzMediaInterface.jzDataSource = jzDataSource;
            setState(CURRENT_STATE_PREPARING);
            manager.jzMediaInterface.prepare(mSurface);
        }
    }

    /** Shows the state: the cover until playing, the button unless playing. */
    void setState(int state) {
        currentState = state;
        // The cover shows in NORMAL and PREPARING and hides in PLAYING, PAUSE, AUTO_COMPLETE and
        // ERROR.
        thumbImageView.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPARING ? VISIBLE : GONE);
        // The button always shows here; only the dismiss timer hides it while the video plays.
        startButton.setVisibility(VISIBLE);
        onStateChanged(state);
    }

    protected void onStateChanged(int state) {
    }

    /** Hides the play button a moment after, while the video plays. */
    public void startDismissControlViewTimer() {
        // Removing first means repeated taps restart the 2500 ms countdown instead of queueing
        // several hides.
        removeCallbacks(mDismissControl);
        postDelayed(mDismissControl, DISMISS_CONTROL_DELAY);
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager manager = JZMediaManager.instance();
        // Setting the same engine again does nothing. A different one first ends the current
        // playback and resets its view.
        if (manager.jzMediaInterface != mediaInterface) {
            manager.releaseMediaPlayer();
            manager.jzMediaInterface = mediaInterface;
        }
    }

    /** Whether a full-screen player took the back key; there is none, so never. */
    public static boolean backPress() {
        return false;
    }

    public static void goOnPlayOnPause() {
        Jzvd jzvd = JZMediaManager.instance().currentJzvd;
        // In PLAYING, onStartClicked pauses, so this pauses only a video that is playing.
        if (jzvd != null && jzvd.currentState == CURRENT_STATE_PLAYING) {
            jzvd.onStartClicked();
        }
    }

    public static void releaseAllVideos() {
        JZMediaManager.instance().releaseMediaPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so it does not run on a detached view.
        removeCallbacks(mDismissControl);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Sends clicks to the video area so the button keeps its own listener. A listener set here
        // replaces one a subclass put on the container.
        textureViewContainer.setOnClickListener(l);
    }
}

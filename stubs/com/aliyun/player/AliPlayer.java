// Stand-in for the Aliyun video player (com.aliyun.player.AliPlayer) over android.media.MediaPlayer:
// plays a URL or file onto a SurfaceHolder and reports through the Aliyun listeners, with the
// playing position every half second and the buffered position as it grows. Scale and rotate modes
// are taken but the picture is drawn as MediaPlayer draws it; nothing is cached.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private static final long POSITION_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private PlayerConfig config = new PlayerConfig();
    private String uri;
    private boolean autoPlay;
    private boolean prepared;
    private int videoRotation;

    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnInfoListener onInfo;
    private OnLoadingStatusListener onLoadingStatus;
    private OnSeekCompleteListener onSeekComplete;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (prepared && player.isPlaying()) {
                info(InfoCode.CurrentPosition, player.getCurrentPosition());
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    AliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onLoadingStatus != null) {
                onLoadingStatus.onLoadingEnd();
            }
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (autoPlay) {
                start();
                info(InfoCode.AutoPlayStart, 0);
            }
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTicker);
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(positionTicker);
            if (onError != null) {
                onError.onError(new ErrorInfo("Playback error " + what + "/" + extra));
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadingStatus != null) {
                onLoadingStatus.onLoadingBegin();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadingStatus != null) {
                onLoadingStatus.onLoadingEnd();
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (prepared) {
                info(InfoCode.BufferedPosition, (long) mp.getDuration() * percent / 100);
            }
            if (onLoadingStatus != null && percent < 100) {
                // netSpeed is always 0 in this stub; the Aliyun player passes the measured
                // download speed there.
                onLoadingStatus.onLoadingProgress(percent, 0f);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChanged != null) {
                onVideoSizeChanged.onVideoSizeChanged(width, height);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete();
            }
        });
    }

    public void enableHardwareDecoder(boolean enable) {
        // MediaPlayer picks its decoder itself
    }

    public void setDataSource(UrlSource source) {
        uri = source.getUri();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    /** Starts loading the source; onPrepared follows, or onError. */
    public void prepare() {
        try {
            Uri parsed = Uri.parse(uri);
            boolean local = parsed.getScheme() == null || "file".equals(parsed.getScheme());
            if (local) {
                String path = parsed.getScheme() == null ? uri : parsed.getPath();
                player.setDataSource(path);
                videoRotation = readRotation(path);
            } else {
                player.setDataSource(context, parsed);
            }
            if (onLoadingStatus != null) {
                onLoadingStatus.onLoadingBegin();
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (onError != null) {
                onError.onError(new ErrorInfo(String.valueOf(e.getMessage())));
            }
        }
    }

    private static int readRotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (prepared) {
            player.start();
            handler.removeCallbacks(positionTicker);
            handler.post(positionTicker);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(positionTicker);
    }

    public void stop() {
        handler.removeCallbacks(positionTicker);
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void release() {
        handler.removeCallbacks(positionTicker);
        prepared = false;
        player.release();
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
            info(InfoCode.CurrentPosition, positionMs);
        }
    }

    /** Length in milliseconds, or 0 before onPrepared. */
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** The rotation a local video file asks for, in degrees; 0 for a web address. */
    public int getVideoRotation() {
        return videoRotation;
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void redraw() {
        // MediaPlayer redraws its surface itself
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void setRotateMode(RotateMode mode) {
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatus = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            onInfo.onInfo(new InfoBean(code, value));
        }
    }
}

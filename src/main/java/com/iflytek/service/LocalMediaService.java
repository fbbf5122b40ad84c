/*
 * Plays one short bundled feedback sound for each start request that carries a sound code. Callers
 * pass one of the integer constants to startReading. onStartCommand maps the code to a raw
 * resource, loads it into a single reused MediaPlayer and prepares it asynchronously, and the
 * prepared listener then starts playback. Progress goes out on the default EventBus as untagged
 * MediaServiceEvent local-load, local-start and local-complete events. stopReading stops the
 * service, and onDestroy stops and releases the player, so the next start builds a new one.
 */
package com.iflytek.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.iflytek.icola.common.R;
import com.iflytek.service.event.MediaServiceEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放本地反馈音频
 */
public class LocalMediaService extends Service {


    /**
     * 手写袋鼠的小金豆
     */
    public static final int MUSIC_RECEIVE_BEAN = 1;
    /**
     * 选择题定对了的声音
     */
    public static final int MUSIC_GOOD = 2;
    /**
     * 错了的声音
     */
    public static final int MUSIC_BAD = 3;
    /**
     * 哔声
     */
    public static final int MUSIC_BI = 4;
    /**
     * 英文优秀的声音
     */
    public static final int EN_MUSIC_EXCELLENT = 5;
    /**
     * 英文great的声音
     */
    public static final int EN_MUSIC_GREAT = 6;
    /**
     * 英文good的声音
     */
    public static final int EN_MUSIC_GOOD = 7;
    /**
     * 英文bad的声音
     */
    public static final int EN_MUSIC_BAD = 8;
    /**
     * 中文优秀的声音
     */
    public static final int CN_MUSIC_EXCELLENT = 9;
    /**
     * 中文great的声音
     */
    public static final int CN_MUSIC_GREAT = 10;
    /**
     * 中文good的声音
     */
    public static final int CN_MUSIC_GOOD = 11;
    /**
     * 中文bad的声音
     */
    public static final int CN_MUSIC_BAD = 12;

    /**
     * Intent extra key that carries the sound code; 0, the default when the extra is absent, means
     * no sound is played.
     */
    private static final String MUSIC_TYPE = "music_type";

    /**
     * Created lazily by the first start command that has an intent and reused for later sounds;
     * onDestroy releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;




    /**
     * This is a started-only service, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers the code through startService; any exception from startService is printed and
     * swallowed, so a failed start plays nothing and the caller is not told.
     */
    public static void startReading(Context context,int musicType) {
        Intent intent = new Intent(context, LocalMediaService.class);
        intent.putExtra(MUSIC_TYPE,musicType);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopService leads to onDestroy, which halts any sound still playing.
     */
    public static void stopReading(Context context){
        Intent intent = new Intent(context, LocalMediaService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android can deliver a null intent; with no code to read, nothing is played.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The player is configured once, as non-looping on the music stream.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        int musicType = intent.getIntExtra(MUSIC_TYPE,0);
        // 0 means the request carried no code.
        if (musicType == 0) {
            return super.onStartCommand(intent, flags, startId);
        }
        int resource = 0;
        // Maps the code to a raw resource id; for example CN_MUSIC_GOOD (11) selects
        // R.raw.cn_good.
        switch (musicType) {
            case MUSIC_RECEIVE_BEAN:
                resource = R.raw.result_zhidou;
                break;
            case MUSIC_GOOD:
                resource = R.raw.select_correct;
                break;
            case MUSIC_BAD:
                resource = R.raw.select_wrong;
                break;
            case MUSIC_BI:
                resource = R.raw.bi;
                break;
            case EN_MUSIC_EXCELLENT:
                resource = R.raw.en_excellent;
                break;
            case EN_MUSIC_GREAT:
                resource = R.raw.en_great;
                break;
            case EN_MUSIC_GOOD:
                resource = R.raw.en_good;
                break;
            case EN_MUSIC_BAD:
                resource = R.raw.en_bad;
                break;
            case CN_MUSIC_EXCELLENT:
                resource = R.raw.cn_excellent;
                break;
            case CN_MUSIC_GREAT:
                resource = R.raw.cn_great;
                break;
            case CN_MUSIC_GOOD:
                resource = R.raw.cn_good;
                break;
            case CN_MUSIC_BAD:
                resource = R.raw.cn_bad;
                break;
            default:
                break;
        }
        // reset puts the player back to idle so a new data source can be set, which means a new
        // request cuts off a sound that is still playing.
        mediaPlayer.reset();
        try {
            // The load event is posted before loading, so subscribers receive it before the start
            // event.
            EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_LOCAL_LOAD_DATA));
            // A raw resource lives inside the APK and is read through a descriptor with an offset
            // and a length; setDataSource takes all three, and the descriptor is closed after
            // that.
            AssetFileDescriptor file = getResources().openRawResourceFd(resource);

            mediaPlayer.setDataSource(
                    file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();

            mediaPlayer.setLooping(false);
            // Preparation is asynchronous; playback begins in the prepared listener below, not
            // here.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IO failure is only printed, and no event reports it.
            e.printStackTrace();
        }

        // Listeners are installed again on every start command, replacing the earlier ones;
        // onPrepared starts playback and then posts the local start event.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_LOCAL_START));
            }
        });
        // When the sound ends, only the local complete event is posted; the player is kept for
        // reuse.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_LOCAL_COMPLETE));
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after a start command that had an intent, hence the null check.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * On API 26 and above, creates a high-importance notification channel and promotes the service
     * to the foreground with notification id 1; on older versions it does nothing.
     */
    private void startNotificationForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id is the class's simple name, so repeated calls reuse the same channel.
            String channelId = LocalMediaService.class.getSimpleName();
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    "本地音频服务",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("localmediaservice notification");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // 创建要启动的Notification


            Notification notification = new Notification.Builder(this, channelId)
                    .setChannelId(channelId)
                    .setAutoCancel(false)
                    .setContentTitle("畅言晓学")
                    .setContentText("运行中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.notify_service_icon)
                    .build();
            // 将Service转变为前台服务
            startForeground(1, notification);
        }
    }
}

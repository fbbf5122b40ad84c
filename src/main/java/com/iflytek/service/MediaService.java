/*
 * Streams audio from URLs, either a single URL or a list played one after another, and reports
 * progress as tagged MediaServiceEvent posts on the default EventBus. Callers start it with
 * startReading (one URL, optional tag) or PollReading (an array plus the multi flag); onStart
 * reads the extras, resets per-request state and plays the first item. prepareMediaPlayer resets
 * the shared player and installs a prepared listener that starts playback, and playAudio sets the
 * source and prepares asynchronously. The completion listener moves mAudioIndex through mUrls
 * until the last entry and then posts the complete event; errors post a failed event and release
 * the player.
 */
package com.iflytek.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.service.event.MediaServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放网络音频
 */
public class MediaService extends Service {

    /**
     * Shared by every request; created lazily in onStart, then released and set to null in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private static final String EXTRA_READING_URL = "reading_url";
    private static final String EXTRA_READING_URLS = "reading_urls";
    private static final String EXTRA_READING_TAG = "reading_tag";
    private static final String EXTRA_READ_SPECIAL = "reading_special";
    /**
     * The value of EXTRA_READ_SPECIAL that switches onStart into list mode.
     */
    private static final String SPECIAL_FLAG_MUTIL = "mutil"; /* 多录音 */
    /**
     * -1 means no list item has started; the index is incremented before each item plays, so the
     * first item played is index 0.
     */
    private int mAudioIndex = -1;/* 录音列表中当前播放对位置 */
    /**
     * Tag of the latest request, attached to every event posted while it plays.
     */
    private String tag;
    private boolean isMutilUrl =false;
    private String[] mUrls;

    public MediaService() {
    }

    /**
     * A null URL is stored as an empty string, which onStart ignores. Unlike the tagged overload,
     * exceptions from startService reach the caller.
     */
    public static void startReading(Context context, String url) {
        Intent intent = new Intent(context, MediaService.class);
        intent.putExtra(EXTRA_READING_URL, url == null ? "" : url);
        context.startService(intent);
    }

    public static void startReading(Context context, String url, String tag) {

        try {
            Intent intent = new Intent(context, MediaService.class);
            // A null URL or tag is stored as an empty string.
            intent.putExtra(EXTRA_READING_URL, url == null ? "" : url);
            intent.putExtra(EXTRA_READING_TAG, tag == null ? "" : tag);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启播放多录音对方法
     */
    public static void PollReading(Context context, String[] urls, String tag){
        try {
            Intent intent = new Intent(context, MediaService.class);
            // A null array is stored as an empty string; getStringArrayExtra then yields null in
            // onStart, which ends the request without playing.
            intent.putExtra(EXTRA_READING_URLS, urls == null ? "" : urls);
            intent.putExtra(EXTRA_READING_TAG, tag == null ? "" : tag);
            intent.putExtra(EXTRA_READ_SPECIAL, SPECIAL_FLAG_MUTIL);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopReading(Context context){
        try {
            // stopService leads to onDestroy, which stops and releases the player.
            Intent intent = new Intent(context, MediaService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Runs for every startService request; a new request resets the state and replaces
        // whatever is playing.
        super.onStart(intent, startId);
        if (intent == null) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Clearing the earlier request's state keeps a single-URL request that follows a list from
        // continuing the old list.
        isMutilUrl = false;
        mAudioIndex =-1;
        String audioUrl = intent.getStringExtra(EXTRA_READING_URL);
        // List mode applies only when the flag equals the multi value; otherwise audioUrl is used.
        if(intent.hasExtra(EXTRA_READ_SPECIAL)&&SPECIAL_FLAG_MUTIL.equals(intent.getStringExtra(EXTRA_READ_SPECIAL))) {
            //有特殊标识，则进行特殊处理
            isMutilUrl = true;
            mUrls = intent.getStringArrayExtra(EXTRA_READING_URLS);
        }
        tag = intent.getStringExtra(EXTRA_READING_TAG);
        // In single mode, a missing or empty URL returns before anything is reset, so playback
        // from an earlier request continues.
        if (TextUtils.isEmpty(audioUrl)&&!isMutilUrl) {
            return;
        }
        // 多录音列表为空时无可播放内容
        if (isMutilUrl && (mUrls == null || mUrls.length == 0)) {
            return;
        }

        prepareMediaPlayer();
        if(!isMutilUrl) {
            playAudio(audioUrl);
        }else{
            // -1 becomes 0, so list playback starts with the first URL.
            mAudioIndex++;
            playAudio(mUrls[mAudioIndex]);
        }

        try {
            // With three URLs: after index 0 finishes, the index becomes 1 and that URL plays;
            // after index 2 finishes, isLastUrl is true and one EVENT_COMPLETE is posted for the
            // whole list.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                if(isMutilUrl&&!isLastUrl()){
                    mAudioIndex++;
                    prepareMediaPlayer();
                    playAudio(mUrls[mAudioIndex]);
                }else{
                    EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_COMPLETE,tag));
                }
            });

            // Posts the failed event with the current tag, then releases the player through
            // onDestroy.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_FAILED,tag));
                onDestroy();
                return false;
            });
        } catch (Exception e) {

        }
    }

    private boolean isLastUrl(){
        // A missing list counts as being at the end.
        if(mUrls==null)
            return true;
        // True when the index is on the final element; for length 3, index 2 gives true.
        return (mAudioIndex == (mUrls.length-1))?true:false;
    }

    private void prepareMediaPlayer(){
        // reset returns the player to idle, which setDataSource requires; the prepared listener
        // starts playback and posts EVENT_START with the current tag.
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_START, tag));
            }
        });
    }

    /**
     * 播放Audio
     *
     * @param path
     */
    private void playAudio(String path) {
        try {
            // The load event is posted first; any exception from setDataSource or prepareAsync
            // posts the failed event and releases the player, so the next request builds a new
            // one.
            EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_LOAD_DATA, tag));
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            EventBus.getDefault().post(new MediaServiceEvent(MediaServiceEvent.EVENT_FAILED, tag));
            onDestroy();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player may already be null if an error released it earlier.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Playback contract: load a URL with an error listener, control playback, then reset or release.
 */
package com.iflytek.serivces.audio.listener;

import org.jetbrains.annotations.NotNull;

public interface PlayerAdapterListener {
    void loadPlay(@NotNull String playUrl, @NotNull MicroPlayerErrorListener listener);

    void reset();

    void release();

    boolean isPlaying();

    void pause();

    void seekTo(int progress);

    void medisaPreparedCompled();

}

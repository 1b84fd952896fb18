/*
 * Declares audio playback: listener attach and detach, repeat mode, play by URL, pause, resume and
 * stop.
 */
package com.meltara.speech.voicereadsdk.component.media.audio;

import app.media.PlayEndListener;

/**
 * 音频播放（由 VideoPlayers.create 得到的 MediaPlayer 实现）。
 */
public interface IAudioStrategy {

    /**
     * Pair with clearMediaListener using the same instance.
     */
    void setMediaListener(PlayEndListener listener);

    void clearMediaListener(PlayEndListener listener);

    /**
     * 0 播放一次，1 循环播放。
     */
    void setRepeatMode(int repeatMode);

    void play(String url);

    void pause();

    /**
     * 从暂停处继续播放。
     */
    void replay();

    void stop();
}

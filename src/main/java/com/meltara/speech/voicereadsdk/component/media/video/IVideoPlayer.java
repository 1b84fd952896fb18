/*
 * Declares video playback from one URL or from a list of URLs, with output to a surface or a
 * texture view and an aspect-ratio container for sizing.
 */
package com.meltara.speech.voicereadsdk.component.media.video;

import android.view.SurfaceHolder;
import android.view.TextureView;

import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.util.List;

/**
 * 视频播放（由 VideoPlayers.create 得到的 MediaPlayer 实现），画面输出到 SurfaceView。
 */
public interface IVideoPlayer {

    /**
     * 视频尺寸确定后按宽高比调整这个容器。
     */
    void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout);

    /**
     * Output target when drawing into a SurfaceView's holder.
     */
    void attachSurface(SurfaceHolder holder);

    void setMediaUrl(String url);

    /**
     * 0 播放一次，1 循环播放。
     */
    void setRepeatMode(int repeatMode);

    void play();

    void pause();

    /**
     * 从暂停处继续播放。
     */
    void replay();

    /**
     * 当前播放位置（毫秒），还没准备好时为 -1。
     */
    long getCurrentPosition();

    /**
     * 画面输出到 TextureView（可在多个 TextureView 之间切换）。
     */
    void setVideoTextureView(TextureView textureView);

    /**
     * 播放列表，seekToDefaultPosition 按下标切换。
     */
    void setMediaUrls(List<String> urls);

    /**
     * Whether the player is prepared; getCurrentPosition returns -1 until then.
     */
    boolean isPrepare();

    /**
     * 准备并播放列表第一条。
     */
    void prepare();

    /**
     * 切到列表第 index 条从头播放；已是这一条时回到开头。
     */
    void seekToDefaultPosition(int index);
}

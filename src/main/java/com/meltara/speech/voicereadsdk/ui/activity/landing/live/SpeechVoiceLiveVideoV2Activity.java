/*
 * Live-stream landing page. A tick on the main thread runs once per second: it adds up watched
 * time across restarts of playback and then runs CountdownTickRunnable. A quit button, revealed by
 * a 3-second timer and also triggered by back, is handled by QuitClickListener. The app action bar
 * appears after a separate 3-second delay. resumeLive and pauseLive start and stop the video, the
 * landing view and the tick together, and resumeLive does nothing while dialogState is non-zero.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.live;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.core.MainThread;
import app.download.DownloadController;
import app.live.landing.LiveLandingView;
import app.live.landing.LiveVideoLandingView;
import app.live.listeners.CountdownRevealTimer;
import app.live.listeners.CountdownTickRunnable;
import app.live.listeners.DelayedBannerRunnable;
import app.live.listeners.QuitClickListener;
import app.live.listeners.QuitDialogCallback;
import app.voice.R;
import app.voice.ResIds;
import sdk.core.app.internal.media.video.player.VideoPlayers;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

/**
 * 直播落地页：循环播放直播视频，累计观看时长达到要求后校验奖励，未达成时退出先确认
 */
public class SpeechVoiceLiveVideoV2Activity extends BaseActivity {

    /**
     * Set in onCreate to forward positions to the landing view's onTick.
     */
    public interface ProgressController {
        void updateProgress(long position);
    }

    public LandingPageDetails liveDetails;
    public AdvertDistributeDetails advertDetails;
    public IVideoPlayer videoPlayer;
    public LiveLandingView landingView;
    public ProgressController progressController;
    // 达成奖励需要的观看时长、循环播放已累计的时长（毫秒）
    public long rewardDuration;
    public long playedDuration;
    /**
     * Player position at the previous tick. A smaller position on the next tick means playback
     * started over.
     */
    public long lastPosition;
    /**
     * Written through the static setter below.
     */
    public boolean rewardReached;
    public TextView tipsText;
    // 倒计时结束后出现的退出按钮及文字
    public View revealView;
    public View revealLabel;
    public View bannerView;
    public Runnable bannerTask;
    // 1：退出弹窗展示中，直播暂停
    public int dialogState;
    public boolean networkAvailable = true;
    /**
     * Runs on every tick, after playedDuration has been brought up to date.
     */
    public final CountdownTickRunnable tickRunnable = new CountdownTickRunnable(this);
    public final QuitDialogCallback quitDialogCallback = new QuitDialogCallback(this);

    /**
     * 每秒计时一次；循环播放回到开头时把上一轮的时长计入 playedDuration
     */
    public final Runnable tickLoop = new Runnable() {
        @Override
        public void run() {
            long position = videoPlayer.getCurrentPosition();
            // For example, if the previous tick read 59000 and this one reads 1000, the 59000 ms
            // of the finished round are added. A negative position never adds anything.
            if (position >= 0 && position < lastPosition) {
                playedDuration += lastPosition;
            }
            lastPosition = position;
            tickRunnable.run();
            // Reposts itself indefinitely. It is stopped only by the removeCallbacks calls in
            // resumeLive and pauseLive.
            MainThread.handler.postDelayed(this, 1000);
        }
    };

    public IVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Static so code outside the activity can set the flag on a given instance.
     */
    public static void setRewardReached(SpeechVoiceLiveVideoV2Activity activity, boolean rewardReached) {
        activity.rewardReached = rewardReached;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_live_video);
        liveDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        advertDetails = liveDetails.getAdvertDetails();
        // The long literal makes the product long, so 45 seconds becomes 45000 ms.
        rewardDuration = liveDetails.getAdvertTypeConfig().getSurplusNeedSeconds() * 1000L;

        videoPlayer = VideoPlayers.create(this);
        landingView = new LiveVideoLandingView(this);
        landingView.pageDetails = liveDetails;
        landingView.advertDetails = advertDetails;
        // The download handle is keyed by ad id, log id and package name. The landing view is
        // added as its listener so it receives download updates.
        landingView.downloadHandle = DownloadController.create(this, advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());
        landingView.downloadHandle.addListener(landingView);
        ((ViewGroup) findViewById(R.id.xlx_voice_live_container)).addView(landingView);
        progressController = landingView::onTick;

        tipsText = findViewById(ResIds.tipsText);
        revealView = findViewById(R.id.xlx_voice_live_quit);
        revealLabel = findViewById(R.id.xlx_voice_live_quit_label);
        revealView.setOnClickListener(new QuitClickListener(this));
        // Bound to this lifecycle, and reveals the quit controls after 3000 ms.
        new CountdownRevealTimer(this, getLifecycle(), 3000L).start();

        // 应用卡片延时出现
        bannerView = landingView.actionBar;
        bannerView.setVisibility(View.GONE);
        bannerTask = new DelayedBannerRunnable(this);
        // This pending task is cancelled in onDestroy if it has not yet run.
        MainThread.handler.postDelayed(bannerTask, 3000L);
        // downloadAction 为 1 时下载按钮放大到 110% 往复呼吸
        landingView.startPulseAnimation(landingView.downloadButton, 1.1f);

        videoPlayer.setMediaUrl(liveDetails.getAdvertTypeConfig().getVideoUrl());
        videoPlayer.setRepeatMode(1);
        videoPlayer.play();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeLive();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseLive();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as tapping the quit button.
        revealView.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerTask != null) {
            MainThread.handler.removeCallbacks(bannerTask);
        }
    }

    /**
     * 弹窗展示中不恢复
     */
    public void resumeLive() {
        // A non-zero value, such as 1 while the quit dialog is open, keeps the live paused even
        // through onResume.
        if (dialogState != 0) {
            return;
        }
        videoPlayer.replay();
        landingView.resume();
        // Removing before posting keeps only one tick loop running when resume is called twice.
        MainThread.handler.removeCallbacks(tickLoop);
        MainThread.handler.post(tickLoop);
    }

    public void pauseLive() {
        videoPlayer.pause();
        landingView.releaseTasks();
        MainThread.handler.removeCallbacks(tickLoop);
    }
}

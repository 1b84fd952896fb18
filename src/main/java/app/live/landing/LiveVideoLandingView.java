/*
 * Fills in the live-stream page on top of LiveLandingView. The constructor routes the player's
 * picture into videoView and its aspect ratio into videoContainer. Like-count updates are written
 * as plain numbers.
 */
package app.live.landing;

import androidx.annotation.NonNull;

import app.voice.R;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

/**
 * 直播页视图：视频画面输出到 TextureView，点赞数显示在 likeCountView
 */
public class LiveVideoLandingView extends LiveLandingView {

    public LiveVideoLandingView(@NonNull SpeechVoiceLiveVideoV2Activity activity) {
        super(activity);
        videoPlayer.setVideoTextureView(videoView);
        videoPlayer.attachRatioFrameLayout(videoContainer);
        // 点击遮罩收起表情面板和输入框
        maskView.setOnClickListener(v -> dismissEmojiPanel());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xlx_voice_live_landing;
    }

    @Override
    public void onLikeCountChanged(int likeCount) {
        // A count of 12345 shows as "12345", with no abbreviation.
        likeCountView.setText(String.valueOf(likeCount));
    }
}

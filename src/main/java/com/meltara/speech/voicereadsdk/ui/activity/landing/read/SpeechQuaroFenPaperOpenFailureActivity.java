/*
 * Shows the help screen for a reading link that could not be opened. It reads the landing page
 * details, read plan and total reward from intent extras, then fills its texts from the plan's
 * GetCantReadData, substituting reward names into the placeholders. The step button copies a
 * filled-in link text to the clipboard and launches the first configured source package, falling
 * back to AppLaunchUtil. A looping tutorial video is created in onCreate, paused in onPause and
 * replayed in onResume.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.read;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import app.voice.DimenIds;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.base.BaseActivity;
import sdk.core.app.internal.media.video.player.VideoPlayers;
import app.core.RewardUtils;
import app.util.AppLaunchUtil;
import app.util.CollectionUtil;
import app.util.DebouncedClickListener;
import app.util.ToastUtil;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.GetCantReadData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.util.List;

public class SpeechQuaroFenPaperOpenFailureActivity extends BaseActivity {

    public AdvertDistributeDetails advertDetails;
    public ReadPlanData.ReadPlan readPlan;
    public AdReward totalReward;
    public AdReward reward;
    public IVideoPlayer videoPlayer;
    public SurfaceView surfaceView;
    public AspectRatioFrameLayout ratioFrame;

    /**
     * Reattaches the player created in onCreate to the current holder of surfaceView; both fields
     * must already be set.
     */
    @Override
    public void rebindSurface() {
        VideoPlayers.attachSurface(videoPlayer, surfaceView.getHolder());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.xlx_speech_activity_read_paper_open_failure);
        Intent intent = getIntent();
        // The extras are not checked. A missing landing page details or read plan extra throws
        // NullPointerException during onCreate, while a missing total reward only fails later,
        // when the step button copies the link.
        LandingPageDetails pageDetails = intent.getParcelableExtra("extra_landing_page_details");
        advertDetails = pageDetails.getAdvertDetails();
        readPlan = intent.getParcelableExtra("extra_read_plan");
        totalReward = intent.getParcelableExtra("extra_total_reward");
        GetCantReadData getCantReadData = readPlan.getGetCantReadData();
        ViewUtils.setTopMargin(findViewById(ResIds.xlx_voice_iv_top), getResources().getDimensionPixelOffset(DimenIds.xlx_voice_dp_statusbar));
        TextView tvRewardDesc = findViewById(ResIds.xlx_voice_tv_reward_desc);
        tvRewardDesc.setText(getCantReadData.getCantOpenTopText());

        TextView tvTitle = findViewById(ResIds.xlx_voice_tv_title);
        reward = RewardUtils.parseReward(readPlan.getReward());
        // Example: a title "Get ${rewardName}" with reward info "10 coins" becomes "Get 10 coins"
        // before HTML parsing.
        String rewardStr = getCantReadData.getCantOpenTitle().replace("${rewardName}", reward.getRewardInfo());
        tvTitle.setText(HtmlCompat.fromHtml(rewardStr, HtmlCompat.FROM_HTML_MODE_LEGACY));

        TextView tvStep1 = findViewById(ResIds.xlx_voice_tv_step_1);
        TextView tvStep2 = findViewById(ResIds.xlx_voice_tv_step_2);
        // At least two step entries are needed, or get(1) throws IndexOutOfBoundsException; only
        // the first step supplies the button label.
        List<GetCantReadData.StepData> cantOpenStepList = getCantReadData.getCantOpenStepList();
        tvStep1.setText(Html.fromHtml(cantOpenStepList.get(0).getText()));
        tvStep2.setText(Html.fromHtml(cantOpenStepList.get(1).getText()));

        TextView tvCantOpenStepVideo = findViewById(ResIds.xlx_voice_tv_cant_open_step_video);
        tvCantOpenStepVideo.setText(cantOpenStepList.get(0).getButton());
        tvCantOpenStepVideo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 跳转外部应用
                List<String> sourcePackageNames = advertDetails.getAdvertTypeData().getSourcePackageNames();
                // A null or empty package list ends the click with a toast carrying the ad id,
                // before anything is copied.
                if (CollectionUtil.isEmpty(sourcePackageNames)) {
                    ToastUtil.show(String.format("包名未配置，请联系客服(%s)", advertDetails.getAdId()), false);
                    return;
                }
                // 复制链接
                CollectionUtil.copyToClipboard(SpeechQuaroFenPaperOpenFailureActivity.this, readPlan.getGetCantReadData().getReadLinkText().replace("${rewardName}", reward.getRewardInfo()).replace("${rewardNameAll}", totalReward.getRewardInfo()));
                // The link is copied before launching, so it stays on the clipboard even when the
                // fallback runs; only the first configured package is tried.
                String packageName = sourcePackageNames.get(0);
                try {
                    // getLaunchIntentForPackage returns null for a package with no launch entry,
                    // so setFlags throws and control passes to AppLaunchUtil. Finishing and the
                    // toast happen only when startActivity succeeds.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    ToastUtil.show("链接已复制，请在微信任意聊天框粘贴阅读", false);
                } catch (Exception e) {
                    AppLaunchUtil.launchApp(SpeechQuaroFenPaperOpenFailureActivity.this, packageName);
                }
            }
        });
        findViewById(ResIds.xlx_voice_iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        ratioFrame = findViewById(ResIds.xlx_voice_tutorial_video_frame);
        surfaceView = findViewById(ResIds.xlx_voice_tutorial_video_view);
        // The player is tied to the ratio frame and the surface before the URL is set and play()
        // is called.
        videoPlayer = VideoPlayers.create(SpeechQuaroFenPaperOpenFailureActivity.this);
        videoPlayer.attachRatioFrameLayout(ratioFrame);
        videoPlayer.attachSurface(surfaceView.getHolder());
        videoPlayer.setMediaUrl(getCantReadData.getCantOpenStepVideo());
        videoPlayer.setRepeatMode(1);
        videoPlayer.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so replay() follows the first play() as well as
        // every return from onPause.
        videoPlayer.replay();
    }
}

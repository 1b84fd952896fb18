/*
 * A red-package page that shows the ad's icon, name and reward, then enters the landing page when
 * the open button is tapped or when the voice image starts voice. onCreate fills the views, calls
 * the overridable bindContent hook, registers jumpToLanding as a voice-start listener, and starts
 * an AnimationChain whose single step is a RedPackageCountdownHelper. jumpToLanding hands that
 * same chain to LandingPageJumpPresenter, and onDestroy stops it.
 */
package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.animation.AnimationChain;
import app.animation.AnimationStep;
import app.base.BaseActivity;
import app.core.RewardUtils;
import app.image.ImageLoader;
import app.voice.R;
import app.voice.animation.LandingPageJumpPresenter;
import app.voice.animation.RedPackageCountdownHelper;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包页：点开红包，或语音开始（点击语音图片）后进入落地页；倒计时结束自动开始语音
 */
public class SpeechVoiceOpenActivity extends BaseActivity {
    public LandingPageDetails landingPageDetails;
    public AnimationChain animationChain;
    /**
     * Set by the first trigger, so a tap and a voice start together launch the presenter only
     * once.
     */
    public boolean jumped;

    /**
     * Read by onCreate before any view lookup; an override must still supply the ids used there
     * (icon, name, reward, voice image, tip).
     */
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_red_package_open;
    }

    // 红包页的点击开红包
    public void bindContent() {
        findViewById(R.id.xlx_voice_open).setOnClickListener(v -> jumpToLanding());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The extra must be present; its advert details are read on the next line.
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        AdvertDistributeDetails details = landingPageDetails.getAdvertDetails();

        ImageLoader.getInstance().loadImage(this, details.getIconUrl(), findViewById(R.id.xlx_voice_ad_icon));
        ((TextView) findViewById(R.id.xlx_voice_ad_name)).setText(details.getAdName());
        ((TextView) findViewById(R.id.xlx_voice_reward)).setText(RewardUtils.getRewardInfo(details));
        // Runs after landingPageDetails is assigned, so overrides may read it.
        bindContent();

        XlxVoiceCustomVoiceImage voiceImage = findViewById(R.id.xlx_voice_voice_image);
        // 语音开始即打开红包，和点开红包一样进入落地页
        voiceImage.voiceStartListeners.add(this::jumpToLanding);
        List<AnimationStep> steps = new ArrayList<>();
        steps.add(new RedPackageCountdownHelper(getLifecycle(), this, details, voiceImage,
                findViewById(R.id.xlx_voice_red_package_tip)));
        animationChain = new AnimationChain(steps);
        // Starts the first step, the red-package countdown.
        animationChain.advance();
    }

    // 只跳转一次：打开下载落地页前先确认，其他落地页上下分开后打开
    public void jumpToLanding() {
        // The first call wins, and later calls do nothing for the activity's lifetime.
        if (!jumped) {
            jumped = true;
            new LandingPageJumpPresenter(this, landingPageDetails).start(animationChain);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the chain before super.onDestroy keeps its steps from running on a destroyed
        // activity.
        animationChain.stop();
        super.onDestroy();
    }
}

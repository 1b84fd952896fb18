/*
 * Entry page shown before an ad. It fills in the ad's icon, name and reward text, lays out the
 * entry slogan one word per view, then runs an AnimationChain of two steps. The first step plays
 * the voice tip with the entry audio over the slogan container. The second step opens either the
 * red-packet page or the landing page, depending on the read-package config. The chain starts in
 * onCreate and then follows the activity's resume, pause and destroy calls.
 */
package com.meltara.speech.voicereadsdk.ui.activity.enter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.animation.AnimationChain;
import app.animation.AnimationStep;
import app.base.BaseActivity;
import app.core.RewardUtils;
import app.image.ImageLoader;
import app.voice.R;
import app.voice.animation.FullscreenLandingPresenter;
import app.voice.animation.LandingPageJumpPresenter;
import app.voice.animation.VoiceTipPresenter;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import sdk.core.app.internal.media.video.player.VideoPlayers;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告进入页：播放语音提示和口令动画，随后打开红包页或落地页
 */
public class SpeechVoiceEnterSloganActivity extends BaseActivity {
    public LandingPageDetails landingPageDetails;
    public AnimationChain animationChain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_enter_slogan);
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        AdvertDistributeDetails details = landingPageDetails.getAdvertDetails();

        ImageLoader.getInstance().loadImage(this, details.getIconUrl(), findViewById(R.id.xlx_voice_ad_icon));
        ((TextView) findViewById(R.id.xlx_voice_ad_name)).setText(details.getAdName());
        ((TextView) findViewById(R.id.xlx_voice_reward)).setText(RewardUtils.getRewardInfo(details));
        // 口令按空格分词，每个词在动画中依次放大
        ViewGroup container = findViewById(R.id.xlx_voice_slogan_container);
        // The split is on single spaces, so "open the app" yields three word views, while two
        // spaces in a row yield an empty view between the words.
        for (String word : landingPageDetails.getEnterSlogan().split(" ")) {
            TextView wordView = new TextView(this);
            wordView.setText(word);
            // The single-argument setTextSize is in sp. The padding values are plain pixels, and
            // the colour is opaque white.
            wordView.setTextSize(22);
            wordView.setTextColor(0xFFFFFFFF);
            wordView.setGravity(Gravity.CENTER);
            wordView.setPadding(12, 0, 12, 0);
            container.addView(wordView);
        }

        List<AnimationStep> steps = new ArrayList<>();
        steps.add(new VoiceTipPresenter(this, findViewById(R.id.xlx_voice_tip), container,
                VideoPlayers.create(this), landingPageDetails.getEnterAudioUrl()));
        // 展示红包时整页切换到红包页，否则上下分开后进入落地页
        if (details.getReadPackageConfig().getIsShow() == 1) {
            steps.add(new FullscreenLandingPresenter(this, landingPageDetails));
        } else {
            steps.add(new LandingPageJumpPresenter(this, landingPageDetails));
        }
        animationChain = new AnimationChain(steps);
        // Starts the first step. Later steps follow through the chain.
        animationChain.advance();
    }

    @Override
    public void onResume() {
        super.onResume();
        animationChain.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        animationChain.pause();
    }

    @Override
    public void onDestroy() {
        // The chain is stopped while the activity is still intact, before the base class runs its
        // own teardown.
        animationChain.stop();
        super.onDestroy();
    }
}

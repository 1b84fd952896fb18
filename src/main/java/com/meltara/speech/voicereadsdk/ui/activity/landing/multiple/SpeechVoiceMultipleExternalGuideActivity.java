/*
 * Instruction page for reading in an external app. The title is the ad name followed by "阅读说明",
 * and the tip comes from an optional swipe-up guide config. The button only closes the page.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.multiple;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.util.DebouncedClickListener;
import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 外部阅读的操作说明页：在外部应用里打开文章后如何完成任务（上滑引导提示）
 */
public class SpeechVoiceMultipleExternalGuideActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_multiple_external_guide);
        LandingPageDetails landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        // This extra may be absent, in which case pageInfo is null.
        AdvertTypeConfig.SwipeUpGuideConfig pageInfo = getIntent().getParcelableExtra("extra_page_info");

        TextView tvTitle = findViewById(R.id.xlx_voice_tv_title);
        // An ad named Foo gets the title "Foo 阅读说明".
        tvTitle.setText(String.format("%s 阅读说明", landingPageDetails.getAdvertDetails().getAdName()));
        // 未配置上滑引导时保留布局里的默认说明
        if (pageInfo != null) {
            TextView tvTip = findViewById(R.id.xlx_voice_tv_tip);
            tvTip.setText(pageInfo.getSwipeUpGuideTip());
        }
        findViewById(R.id.xlx_voice_bt_know).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }
}

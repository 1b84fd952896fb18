/*
 * Question landing page for a deduplication task. It reads the landing details from the intent and
 * creates a DownloadController for the ad from its id, log id and package name. It fills in the
 * icon, the app name, and the page config's question title and content. It then gives the download
 * button a DownloadClickListener that receives this activity, which also exposes
 * downloadController through a public field.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.multiple;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.download.DownloadController;
import app.image.ImageLoader;
import app.landing.ui.DownloadClickListener;
import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageConfig;

/**
 * 排重问题落地页：展示应用与页面配置的问题文案，点击下载按钮上报并开始下载。
 */
public class SpeechVoiceDuplicatesExcludeQuestionLandingActivity extends BaseActivity {

    public LandingPageDetails landingPageDetails;
    public DownloadController downloadController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_duplicates_exclude_question);
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        AdvertDistributeDetails advertDetails = landingPageDetails.getAdvertDetails();
        // Created before any view is wired, so the controller already exists when the download
        // button can be tapped.
        downloadController = DownloadController.create(this, advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());

        PageConfig pageConfig = landingPageDetails.getAdvertTypeConfig().getPageConfig();
        ImageLoader.getInstance().loadImage(this, advertDetails.getIconUrl(), findViewById(R.id.xlx_voice_app_icon));
        ((TextView) findViewById(R.id.xlx_voice_app_name)).setText(advertDetails.getAdName());
        ((TextView) findViewById(R.id.xlx_voice_question_title)).setText(pageConfig.getTitle());
        ((TextView) findViewById(R.id.xlx_voice_question_content)).setText(pageConfig.getContent());
        findViewById(R.id.xlx_voice_question_download).setOnClickListener(new DownloadClickListener(this));
    }
}

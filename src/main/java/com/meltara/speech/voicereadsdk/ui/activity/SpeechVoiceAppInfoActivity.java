/*
 * Shows app details before a download: onCreate reads the landing page details from the intent,
 * fills name, version, developer, icon and button text from them, and wires four buttons to
 * listener classes that each receive this activity. The public fields hold the parsed details and
 * a download controller alongside the activity.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.download.DownloadController;
import app.image.ImageLoader;
import app.voice.R;
import c.n.a.a.speech.listeners.AppInfoConfirmDownloadListener;
import c.n.a.a.speech.listeners.AppInfoPermissionListener;
import c.n.a.a.speech.listeners.AppInfoPrivacyListener;
import c.n.a.a.speech.listeners.AppInfoQuitListener;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 下载前的应用信息页：应用名、版本、开发者、权限与隐私入口，确认后开始下载。
 */
public class SpeechVoiceAppInfoActivity extends BaseActivity {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public LandingPageDetails landingPageDetails;
    public AdvertDistributeDetails advertDetails;
    public AdvertAppInfo advertAppInfo;
    public DownloadController downloadController;
    public View contentView;
    public OnConfirmListener confirmListener;

    /**
     * Puts the details under the key onCreate reads; without that extra onCreate fails on a null
     * landingPageDetails.
     */
    public static void start(Context context, LandingPageDetails landingPageDetails) {
        Intent intent = new Intent(context, SpeechVoiceAppInfoActivity.class);
        intent.putExtra("extra_landing_page_details", landingPageDetails);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_info);
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        advertDetails = landingPageDetails.getAdvertDetails();
        advertAppInfo = landingPageDetails.getAdvertAppInfo();
        // The controller is keyed by this ad's id, log id and package name.
        downloadController = DownloadController.create(this, advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());

        contentView = findViewById(R.id.xlx_voice_app_info_content);
        // Loads the icon URL into the icon view through the shared image loader.
        ImageLoader.getInstance().loadImage(this, advertDetails.getIconUrl(), findViewById(R.id.xlx_voice_app_icon));
        ((TextView) findViewById(R.id.xlx_voice_app_name)).setText(advertAppInfo.appName);
        ((TextView) findViewById(R.id.xlx_voice_app_version)).setText(String.format("版本：%s", advertAppInfo.appVersion));
        ((TextView) findViewById(R.id.xlx_voice_app_developer)).setText(String.format("开发者：%s", advertAppInfo.developer));
        TextView confirmButton = findViewById(R.id.xlx_voice_app_confirm);
        // Button text comes from the app info rather than a layout string, so it follows the
        // response.
        confirmButton.setText(advertAppInfo.downloadButtonText);
        // The listeners are built with this activity rather than with the data, so the fields
        // above must be set before any click.
        confirmButton.setOnClickListener(new AppInfoConfirmDownloadListener(this));
        findViewById(R.id.xlx_voice_app_permission).setOnClickListener(new AppInfoPermissionListener(this));
        findViewById(R.id.xlx_voice_app_privacy).setOnClickListener(new AppInfoPrivacyListener(this));
        findViewById(R.id.xlx_voice_app_quit).setOnClickListener(new AppInfoQuitListener(this));
    }
}

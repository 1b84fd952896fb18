/*
 * Opens an ad page in a WebView under the landing page's top bar fragment. onCreate builds a
 * download controller, file chooser and web clients from the landing page details, and routes both
 * the confirm button and the top bar's quit dialog through one confirm listener; onPostCreate then
 * hands the intent to the top bar, and onActivityResult passes results to the file chooser.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.download.DownloadController;
import app.voice.R;
import c.n.a.a.speech.listeners.LocationChromeClient;
import c.n.a.a.speech.listeners.WebLocationConfirmListener;
import c.n.a.a.speech.listeners.WebLocationDownloadListener;
import c.n.a.a.speech.listeners.WebLocationReloadListener;
import c.n.a.a.speech.listeners.WebViewPageClient;
import c.n.a.a.webview.FileChooserHelper;
import c.n.a.a.webview.WebViewHelper;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.fragment.TopMarkFragment;

/**
 * 上滑引导打开的广告网页（请求码 5679）。顶部栏沿用落地页的关闭倒计时：打开时从 Intent 同步剩余时间，
 * 确认时把剩余时间写回结果并以 RESULT_OK 返回。
 */
public class SpeechWebLocationActivity extends BaseActivity {

    public AdvertDistributeDetails advertDetails;
    public String url;
    public WebView webView;
    public FileChooserHelper fileChooser;
    public DownloadController downloadManager;
    public TopMarkFragment topMarkFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_location);
        // Details come from the intent under the same key the other activities use; without them
        // onCreate fails.
        LandingPageDetails landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        advertDetails = landingPageDetails.getAdvertDetails();
        // The ad URL is both loaded below and handed to the page client.
        url = landingPageDetails.getAdUrl();
        // The WebView download listener uses this controller's fastDownloader.
        downloadManager = DownloadController.create(this, advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());
        fileChooser = new FileChooserHelper(this);

        topMarkFragment = TopMarkFragment.findOrAddFragment(getSupportFragmentManager(), R.id.xlx_voice_top_mark_container,
                landingPageDetails, false, false);

        webView = findViewById(R.id.xlx_voice_web_view);
        WebViewHelper.applySettings(webView);
        webView.setWebViewClient(new WebViewPageClient(this, this, url));
        webView.setWebChromeClient(new LocationChromeClient(this));
        webView.setDownloadListener(new WebLocationDownloadListener(this, downloadManager.fastDownloader));
        findViewById(R.id.xlx_voice_reload).setOnClickListener(new WebLocationReloadListener(this));
        WebLocationConfirmListener confirmListener = new WebLocationConfirmListener(this);
        findViewById(R.id.xlx_voice_confirm).setOnClickListener(confirmListener);
        // 顶部栏退出弹窗的确认与确认按钮相同
        topMarkFragment.setOnQuitDialogConfirmClickListener((dialog, which) -> confirmListener.onClick(webView));
        // The URL is loaded only after every client and listener is set, so early callbacks reach
        // them.
        webView.loadUrl(url);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 顶部栏的视图在 onStart 后才创建，首次创建时在这里同步打开方带来的剩余倒计时
        if (savedInstanceState == null) {
            topMarkFragment.syncCloseSurplusMillis(getIntent());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the file chooser after the base class sees it.
        fileChooser.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

/*
 * Hosts a WebView for an ad link. start puts URL, details, tips, title and a transparency flag
 * into the intent; onCreate reads them, parses the script-injection configs from the details, sets
 * up title bar, tips, clients, a JavaScript bridge and a download listener, then loads the URL.
 * Back steps through web history before closing, and file chooser results are forwarded from
 * onActivityResult.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.util.JsonUtils;
import app.voice.R;
import c.n.a.a.speech.listeners.AutoDownloadJsInterface;
import c.n.a.a.speech.listeners.EvaluateConfigListType;
import c.n.a.a.speech.listeners.EvaluateWebViewClient;
import c.n.a.a.speech.listeners.WebViewChromeClient;
import c.n.a.a.webview.AdDownloadListener;
import c.n.a.a.webview.FileChooserHelper;
import c.n.a.a.webview.WebViewHelper;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.EvaluateJavascriptConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.util.List;

/**
 * 内置网页：加载广告链接，非网页链接交给外部应用，按配置注入脚本，网页中的 apk 链接走下载。
 */
public class SpeechWebViewActivity extends BaseActivity {

    public String title;
    public Toolbar titleBar;
    public WebView webView;
    public FileChooserHelper fileChooser;
    public AdDownloadListener downloadHelper;
    public LandingPageDetails landingPageDetails;
    public List<EvaluateJavascriptConfig> evaluateJavascriptConfigs;

    public static void start(Context context, String url, LandingPageDetails landingPageDetails, String tips) {
        // Short form with a null title and transparent set to false.
        start(context, url, landingPageDetails, tips, null, false);
    }

    /**
     * tips 显示在页面底部（为空时隐藏），title 为空时使用网页标题
     */
    public static void start(Context context, String url, LandingPageDetails landingPageDetails, String tips,
                             String title, boolean transparent) {
        Intent intent = new Intent(context, SpeechWebViewActivity.class);
        // context 可能不是 Activity
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag throws, because
            // the new activity needs a task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_landing_page_details", landingPageDetails);
        intent.putExtra("extra_tips", tips);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_transparent", transparent);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web_view);
        Intent intent = getIntent();
        landingPageDetails = intent.getParcelableExtra("extra_landing_page_details");
        title = intent.getStringExtra("extra_title");
        // The config field holds a JSON array string; Gson turns it into the list using the type
        // from EvaluateConfigListType, and a null config string yields a null list.
        evaluateJavascriptConfigs = JsonUtils.gson.fromJson(landingPageDetails.getAdvertTypeConfig().getEvaluateJavascriptConfig(),
                new EvaluateConfigListType(this).getType());

        titleBar = findViewById(R.id.xlx_voice_title_bar);
        titleBar.setTitle(title);
        // The navigation icon closes the page outright, unlike Back, which walks web history
        // first.
        titleBar.setNavigationOnClickListener(v -> finish());
        String tips = intent.getStringExtra("extra_tips");
        TextView tipsView = findViewById(R.id.xlx_voice_web_tips);
        tipsView.setText(tips);
        // Hidden for null or empty tips, so no blank strip shows.
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);

        webView = findViewById(R.id.xlx_voice_web_view);
        // Both window and WebView must be transparent for what lies behind to show.
        if (intent.getBooleanExtra("extra_transparent", false)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        WebViewHelper.applySettings(webView);
        fileChooser = new FileChooserHelper(this);
        webView.setWebViewClient(new EvaluateWebViewClient(this, this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // The bridge is exposed to page scripts under the name android.
        webView.addJavascriptInterface(new AutoDownloadJsInterface(this, this, webView, landingPageDetails), "android");
        // Downloads started by the page use download info built from the landing page details.
        downloadHelper = new AdDownloadListener(this, DownloadInfo.createFromAdvertDetails(landingPageDetails));
        webView.setDownloadListener(downloadHelper);
        webView.loadUrl(intent.getStringExtra("extra_url"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File chooser results arrive here and are forwarded.
        fileChooser.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back pops one web history entry while there is one; only at the first page does it
        // leave.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

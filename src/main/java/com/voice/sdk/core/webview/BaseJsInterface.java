package com.voice.sdk.core.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 网页 js 接口的基类，持有页面、WebView 与落地页数据
 */
public class BaseJsInterface {

    public final Activity context;
    public final WebView webView;
    public final LandingPageDetails landingPageDetails;

    public BaseJsInterface(Activity context, WebView webView, LandingPageDetails landingPageDetails) {
        this.context = context;
        this.webView = webView;
        this.landingPageDetails = landingPageDetails;
    }
}
